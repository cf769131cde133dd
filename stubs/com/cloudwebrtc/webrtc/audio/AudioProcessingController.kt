// Stand-in for flutter_webrtc's AudioProcessingController: the capture-post and render-pre chains.
package com.cloudwebrtc.webrtc.audio

class AudioProcessingController {
    val capturePostProcessing = AudioProcessingAdapter()
    val renderPreProcessing = AudioProcessingAdapter()
}
