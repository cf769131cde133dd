// Stand-in for the audioplayers plugin's handlers (the player itself is not rebuilt).
package audio

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AudioPlugin {
    fun methodHandler(call: MethodCall, response: MethodChannel.Result) = response.notImplemented()
    fun globalMethodHandler(call: MethodCall, response: MethodChannel.Result) = response.notImplemented()
}
