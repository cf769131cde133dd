/*
 * Decides whether Flutter should render with Skia or Impeller, using a debug system property, a
 * saved mode, a saved list of device models and the detected GPU. The GPU renderer string comes
 * from a throwaway 1x1 EGL pbuffer context and is cached in shared preferences with the build
 * fingerprint, next to the mode and model list. initIfMainProcess fills gpu before it consults
 * wantsSkia, because isPowerVR reads gpu, and it records the outcome in chosen. When Skia is
 * wanted, it initializes the Flutter loader with Impeller disabled.
 */
package com.veltavia.live.chat

import android.app.Application
import android.content.Context
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.os.Build
import io.flutter.FlutterInjector
import java.io.File

object RendererPolicy {
    private const val TAG = "PodiRenderer"

    const val MODE_AUTO = "auto"
    const val MODE_SKIA = "skia"
    const val MODE_IMPELLER = "impeller"

    private const val PREFS = "podi_renderer"
    private const val KEY_MODE = "mode"
    private const val KEY_SKIA_MODELS = "skia_models"
    private const val KEY_GPU = "gpu"
    private const val KEY_GPU_FP = "gpu_fp"

    /** Debug system property wins, then the saved setting; default is AUTO. */
    fun mode(ctx: Context): String {
        // The value is read by reflection and is "" when unset or unreadable; anything other than
        // the three mode constants falls through to the saved setting.
        val prop = systemProperty("debug.podi.renderer")
        if (prop == MODE_IMPELLER || prop == MODE_AUTO || prop == MODE_SKIA) return prop
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_MODE, MODE_AUTO) ?: MODE_AUTO
    }

    fun setMode(ctx: Context, mode: String) {
        // Unknown strings are saved as AUTO, so setMode only ever writes one of the three
        // constants.
        val safe = if (mode == MODE_SKIA || mode == MODE_IMPELLER) mode else MODE_AUTO
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MODE, safe).apply()
    }

    fun setSkiaModels(ctx: Context, models: List<*>?) {
        // A null list saves an empty set. Non-strings and blank entries are dropped, and the rest
        // are trimmed and lowercased to match modelListed, e.g. [" SM-X ", 3, ""] becomes
        // {"sm-x"}.
        val cleaned = models.orEmpty()
            .mapNotNull { (it as? String)?.trim()?.lowercase()?.takeIf(String::isNotEmpty) }
            .toSet()
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putStringSet(KEY_SKIA_MODELS, cleaned)
            .apply()
    }

    fun skiaModels(ctx: Context): Set<String> =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(KEY_SKIA_MODELS, null)
            ?.toSet()
            .orEmpty()

    /**
     * Written only by initIfMainProcess, and "" before that or when the GL query fails; it is
     * volatile so other threads see the write.
     */
    @Volatile
    var gpu: String = ""
        private set

    private val vulkanHal: String by lazy { systemProperty("ro.hardware.vulkan") }
    val egl: String by lazy { systemProperty("ro.hardware.egl") }

    /**
     * The first vendor substring found in the renderer string wins, e.g. "Mali-G78" gives "mali";
     * otherwise it falls back to the Vulkan HAL property, then to the EGL property, which may be
     * "".
     */
    val family: String
        get() {
            val g = gpu.lowercase()
            return when {
                g.contains("powervr") -> "powervr"
                g.contains("mali") -> "mali"
                g.contains("adreno") -> "adreno"
                g.contains("xclipse") -> "xclipse"
                vulkanHal.isNotEmpty() -> vulkanHal
                else -> egl
            }
        }

    /**
     * All three sources are checked case-insensitively, so a PowerVR device is still detected when
     * gpu is "".
     */
    val isPowerVR: Boolean
        get() = gpu.contains("powervr", true) || vulkanHal.contains("powervr", true) || egl.contains("powervr", true)

    /**
     * Stays "unset" until initIfMainProcess decides, and is set back to "unset" if the Flutter
     * preload throws.
     */
    @Volatile
    var chosen: String = "unset"
        private set

    fun wantsSkia(ctx: Context): Boolean = when (mode(ctx)) {
        MODE_SKIA -> true
        MODE_IMPELLER -> false
        else -> isPowerVR || modelListed(ctx)
    }

    /**
     * An empty model never matches, even if the saved set somehow held "".
     */
    fun modelListed(ctx: Context): Boolean {
        val model = android.os.Build.MODEL.orEmpty().trim().lowercase()
        return model.isNotEmpty() && model in skiaModels(ctx)
    }

    /** Runs only in the :main process; preloads Flutter with Impeller disabled when Skia is wanted. */
    fun initIfMainProcess(app: Application) {
        // Any other process returns here, leaving gpu "" and chosen "unset".
        if (processName(app) != app.packageName + ":main") return
        gpu = runCatching { gpuName(app) }.getOrDefault("")
        // Below Android Q the result is recorded as Skia without preloading Flutter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            chosen = MODE_SKIA
            return
        }
        if (!wantsSkia(app)) {
            chosen = MODE_IMPELLER
            return
        }
        try {
            val loader = FlutterInjector.instance().flutterLoader()
            loader.startInitialization(app)
            // The extra argument turns Impeller off for this initialization;
            // ensureInitializationComplete blocks until the loader is ready.
            loader.ensureInitializationComplete(app, arrayOf("--enable-impeller=false"))
            chosen = MODE_SKIA
            egl
            mode(app)
            modelListed(app)
        } catch (e: Throwable) {
            chosen = "unset"
        }
    }

    /**
     * Before P the name comes from /proc/<pid>/cmdline, whose NUL padding is removed by trimming
     * chars up to ' '. A read failure returns the bare package name, which never equals the
     * ":main" name, so init skips.
     */
    private fun processName(app: Application): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName() ?: ""
    } else {
        runCatching { File("/proc/${android.os.Process.myPid()}/cmdline").readText().trim { it <= ' ' } }
            .getOrDefault(app.packageName)
    }

    // ---- GPU name via private EGL + GLES renderer string, cached per build fingerprint ----

    private fun gpuName(ctx: Context): String {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val fp = Build.FINGERPRINT.orEmpty()
        // The cache counts only when the saved fingerprint matches the current one, so a system
        // update triggers a fresh query; an empty result is cached as well.
        if (prefs.getString(KEY_GPU_FP, null) == fp) return prefs.getString(KEY_GPU, "").orEmpty()
        val g = queryGlRenderer()
        prefs.edit().putString(KEY_GPU, g).putString(KEY_GPU_FP, fp).apply()
        return g
    }

    /**
     * Each failure returns "". The handles start as the NO_ values so that finally releases only
     * what was actually created.
     */
    private fun queryGlRenderer(): String {
        var display = EGL14.EGL_NO_DISPLAY
        var surface = EGL14.EGL_NO_SURFACE
        var context = EGL14.EGL_NO_CONTEXT
        return try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (display == EGL14.EGL_NO_DISPLAY) return ""
            val version = IntArray(2)
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) return ""
            val configAttribs = intArrayOf(
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_NONE,
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val numConfigs = IntArray(1)
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) return ""
            val ctxAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, ctxAttribs, 0)
            if (context == EGL14.EGL_NO_CONTEXT) return ""
            // A 1x1 pbuffer lets the context become current without any window.
            val surfAttribs = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
            surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfAttribs, 0)
            if (surface == EGL14.EGL_NO_SURFACE) return ""
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) return ""
            (GLES20.glGetString(GLES20.GL_RENDERER) ?: "").trim()
        } catch (_: Throwable) {
            ""
        } finally {
            if (display != EGL14.EGL_NO_DISPLAY) {
                // The context is unbound before the surface and context are destroyed.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                if (surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface)
                if (context != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, context)
            }
        }
    }

    /**
     * Any reflection failure, or a non-string result, gives "".
     */
    private fun systemProperty(key: String): String = runCatching {
        val sp = Class.forName("android.os.SystemProperties")
        sp.getMethod("get", String::class.java).invoke(null, key) as? String ?: ""
    }.getOrDefault("")
}
