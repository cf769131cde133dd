/*
 * Holds six Android playback settings as plain integers and flags. The no-argument constructor
 * gives music content, media usage, full focus gain, normal mode and both flags off.
 * toAudioAttributes uses only the usage and content type. Equality, hashing and the text form all
 * cover the same six fields.
 */
package app.audio

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioManager

import java.util.Objects

/**
 * Android-specific audio settings used for playback.
 */
data class AudioContext(
    val contentType: Int,
    val usageType: Int,
    val audioFocus: Int,
    val audioMode: Int,
    val speakerphoneOn: Boolean,
    val stayAwake: Boolean,
) {
    @SuppressLint("InlinedApi")
    constructor() : this(
        AudioAttributes.CONTENT_TYPE_MUSIC,
        AudioAttributes.USAGE_MEDIA,
        AudioManager.AUDIOFOCUS_GAIN,
        AudioManager.MODE_NORMAL,
        false,
        false,
    )

    /**
     * Builds a new AudioAttributes on each call, so callers get independent objects. Focus, mode,
     * speakerphone and stayAwake play no part in it.
     */
    fun toAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(usageType)
            .setContentType(contentType).build()
    }

    override fun equals(other: Any?): Boolean {
        return other is AudioContext &&
                speakerphoneOn == other.speakerphoneOn &&
                stayAwake == other.stayAwake &&
                contentType == other.contentType &&
                usageType == other.usageType &&
                audioFocus == other.audioFocus &&
                audioMode == other.audioMode
    }

    override fun hashCode(): Int {
        return Objects.hash(speakerphoneOn, stayAwake, contentType, usageType, audioFocus, audioMode)
    }

    override fun toString(): String {
        // The printed name is AudioContextAndroid, not the class name, and the speakerphone field
        // is labelled isSpeakerphoneOn.
        return "AudioContextAndroid(" +
                "isSpeakerphoneOn=$speakerphoneOn, " +
                "stayAwake=$stayAwake, " +
                "contentType=$contentType, " +
                "usageType=$usageType, " +
                "audioFocus=$audioFocus, " +
                "audioMode=$audioMode)"
    }
}
