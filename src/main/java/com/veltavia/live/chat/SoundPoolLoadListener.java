/*
 * Passes each SoundPool load completion to GameSfxChannel.onPoolLoadComplete, reordering the
 * arguments so the sample id comes first and the owning channel second.
 */
package com.veltavia.live.chat;

import android.media.SoundPool;

public final class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {

    public final GameSfxChannel channel;

    public SoundPoolLoadListener(GameSfxChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        GameSfxChannel.onPoolLoadComplete(sampleId, channel, status, soundPool);
    }
}
