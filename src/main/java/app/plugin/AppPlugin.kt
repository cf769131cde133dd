/*
 * Exposes a Flutter method channel that opens device settings screens, brings the app's task
 * forward, and stores or hands out a room id. onAttachedToEngine must run before any call: it
 * captures the application context and, where it can, the engine, and onDetachedFromEngine clears
 * both. Each launching method builds an ordered list of intents, starts the first one that
 * resolves, and reports the outcome as a boolean. Room ids move through a shared-preferences entry
 * that rememberRoom writes and bringToFront reads, while pendingRoomId is a static slot that
 * takeLaunchRoomId empties once.
 */
package app.plugin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import overlay.EngineBridge

class AppPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    private var engine: FlutterEngine? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // The engine is optional, and any failure reading it leaves it null, which makes
        // pinOverlayMessenger answer false.
        engine = try { binding.flutterEngine } catch (_: Throwable) { null }
        channel = MethodChannel(binding.binaryMessenger, "com.veltavia.live.chat/app")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        engine = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ctx = context
        // With no context, before attach or after detach, every method answers false, including
        // unknown ones that would otherwise get notImplemented.
        if (ctx == null) {
            result.success(false)
            return
        }
        when (call.method) {
            "isMiui" -> result.success(AppHelper.isMiui())
            "openAutostart" -> {
                val appCtx = ctx.applicationContext
                val pm = try { appCtx.getSystemService(Context.POWER_SERVICE) as? PowerManager } catch (_: Throwable) { null }
                // A missing PowerManager or a failing check counts as not exempt, so the exemption
                // request is still offered.
                val ignoring = try { pm?.isIgnoringBatteryOptimizations(appCtx.packageName) == true } catch (_: Throwable) { false }
                // The order is the MIUI autostart action, then the securitycenter activity (both
                // only on MIUI), then the battery exemption if needed, then app details; for
                // example, a non-MIUI device that is already exempt gets only app details.
                val intents = ArrayList<Intent>()
                if (AppHelper.isMiui()) {
                    // Xiaomi autostart screen
                    intents.add(Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT))
                    // MIUI fallback
                    intents.add(Intent().setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))
                }
                // Battery restrictions: ask for exemption if not already ignored
                if (!ignoring) {
                    intents.add(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            .setData(Uri.parse("package:" + appCtx.packageName))
                    )
                }
                // Always offer app details (generic)
                intents.add(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + appCtx.packageName))
                )
                var ok = false
                // An intent that throws or does not resolve falls through to the next, so ok is
                // false only if no intent started.
                for (intent in intents) {
                    try {
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        if (intent.resolveActivity(appCtx.packageManager) != null) {
                            appCtx.startActivity(intent)
                            ok = true
                            break
                        }
                    } catch (_: Throwable) {
                        // try next
                    }
                }
                result.success(ok)
            }
            "bringToFront" -> {
                // Best-effort: bring the app's task to the foreground.
                val argRoomId = call.argument<String>("roomId")
                // A null or empty argument falls back to the last remembered room, and to "" if
                // none is stored or reading fails.
                val roomId = if (argRoomId.isNullOrEmpty()) {
                    try {
                        ctx.applicationContext.getSharedPreferences("podi_app_front", Context.MODE_PRIVATE)
                            .getString("lastRoomId", "") ?: ""
                    } catch (_: Throwable) {
                        ""
                    }
                } else {
                    argRoomId
                }
                var ok = false
                try {
                    val appCtx = ctx.applicationContext
                    val pm = appCtx.packageManager
                    val launchIntent = pm.getLaunchIntentForPackage(appCtx.packageName)
                    if (launchIntent != null) {
                        // A fresh intent carrying only the launcher component is built, and
                        // REORDER_TO_FRONT moves an existing instance of that activity forward
                        // instead of stacking a new one.
                        val i = Intent().setComponent(launchIntent.component).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        )
                        // The extra is omitted for "", so the receiver sees no room rather than an
                        // empty id.
                        if (roomId.isNotEmpty()) i.putExtra("podi.roomId", roomId)
                        appCtx.startActivity(i)
                        ok = true
                    }
                } catch (_: Throwable) {
                }
                result.success(ok)
            }
            "takeLaunchRoomId" -> {
                // This reads and then clears the slot, so a second call returns "" until
                // pendingRoomId is set again.
                val id = pendingRoomId ?: ""
                pendingRoomId = null
                result.success(id)
            }
            "openLaunchManager" -> {
                // Each entry is "package/class"; for example, "com.a/com.a.Main" becomes a
                // class-name intent, while "com.a" or "a/b/c" is skipped.
                val candidatesArg = call.argument<List<String>>("components") ?: emptyList()
                val appCtx = ctx.applicationContext
                var ok = false

                val componentIntents = ArrayList<Intent>()
                for (component in candidatesArg) {
                    val parts = component.split('/')
                    if (parts.size == 2) {
                        componentIntents.add(Intent().setClassName(parts[0], parts[1]))
                    }
                }

                val intents = ArrayList<Intent>()
                // The caller's components are tried first; app details is used only if none of them
                // resolves or starts.
                intents.addAll(componentIntents)
                intents.add(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + appCtx.packageName))
                )

                for (intent in intents) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        if (intent.resolveActivity(appCtx.packageManager) != null) {
                            appCtx.startActivity(intent)
                            ok = true
                            break
                        }
                    } catch (_: Throwable) {
                    }
                }
                result.success(ok)
            }
            "pinOverlayMessenger" -> {
                val flutterEngine = engine
                val ok = if (flutterEngine != null) {
                    // Any exception from EngineBridge is reported as false.
                    try { EngineBridge.pinOverlay(flutterEngine) } catch (_: Throwable) { false }
                } else {
                    false
                }
                result.success(ok)
            }
            "rememberRoom" -> {
                // A missing roomId is stored as "", which has the same effect as forgetRoom.
                val roomId = call.argument<String>("roomId") ?: ""
                AppHelper.rememberRoom(ctx, roomId)
                result.success(true)
            }
            "forgetRoom" -> {
                // This stores "" instead of removing the key, and bringToFront treats "" as no
                // remembered room.
                AppHelper.rememberRoom(ctx, "")
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    object AppHelper {
        fun isMiui(): Boolean {
            val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
            val brand = Build.BRAND?.lowercase() ?: ""
            // The match is case-insensitive on either the manufacturer or the brand, so a device
            // with brand "Redmi" counts even when its manufacturer string differs.
            return manufacturer.contains("xiaomi") || brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco")
        }

        fun rememberRoom(ctx: Context, roomId: String) {
            try {
                val prefs = ctx.applicationContext.getSharedPreferences("podi_app_front", Context.MODE_PRIVATE)
                // apply() writes in the background, and any failure to open or write the
                // preferences is silently ignored.
                prefs.edit().putString("lastRoomId", roomId).apply()
            } catch (_: Throwable) {
            }
        }

    }

    companion object {
        @JvmField
        @Volatile
        var pendingRoomId: String? = null
    }
}
