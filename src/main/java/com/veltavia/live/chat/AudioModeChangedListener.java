/*
 * Forwards each audio mode change reported by AudioManager to
 * AudioInterruptionChannel.applyModeState, together with the channel this listener was built with.
 */
package com.veltavia.live.chat;

import android.media.AudioManager;

public final class AudioModeChangedListener implements AudioManager.OnModeChangedListener {

    public final AudioInterruptionChannel channel;

    public AudioModeChangedListener(AudioInterruptionChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onModeChanged(int mode) {
        AudioInterruptionChannel.applyModeState(channel, mode);
    }
}
