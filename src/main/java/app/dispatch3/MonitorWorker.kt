package app.dispatch3

import app.audio3.MusicMixer

/**
 * Waits [delayMs], then stops the mixer's monitor track (the music now reaches the listener through
 * the echo path) and lets another worker start.
 */
class MonitorWorker(val mixer: MusicMixer, val delayMs: Long) : Runnable {
    override fun run() {
        Thread.sleep(delayMs)
        mixer.stopMonitor()
        mixer.monitorStarted = false
    }
}
