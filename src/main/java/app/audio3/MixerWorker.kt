package app.audio3

/** Opens the mixer's monitor track at [rate] off the audio thread after [delayMs], then lets another start. */
class MixerWorker(val mixer: MusicMixer, val rate: Int, val delayMs: Long) : Runnable {
    override fun run() {
        Thread.sleep(delayMs)
        mixer.startMonitor(rate)
        mixer.monitorStarted = false
    }
}
