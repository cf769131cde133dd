// Stand-in for flutter_webrtc's plugin: the shared instance and its audio processing controller.
package com.cloudwebrtc.webrtc

import com.cloudwebrtc.webrtc.audio.AudioProcessingController
import io.flutter.embedding.engine.plugins.FlutterPlugin

class FlutterWebRTCPlugin : FlutterPlugin {
    val audioProcessingController = AudioProcessingController()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) { sharedSingleton = this }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    companion object {
        @Volatile var sharedSingleton: FlutterWebRTCPlugin? = null
    }
}
