// Stand-in for the audioplayers plugin's AudioplayersPlugin: its two method handlers (the player itself is not rebuilt).
package xyz.luan.audioplayers

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AudioplayersPlugin {
    fun methodHandler(call: MethodCall, response: MethodChannel.Result) = response.notImplemented()
    fun globalMethodHandler(call: MethodCall, response: MethodChannel.Result) = response.notImplemented()
}
