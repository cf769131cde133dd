/*
 * Static wrappers for platform calls used when building an overlay surface and capturing audio:
 * adding the media usage to a capture builder, creating and naming a SurfaceControl builder, and
 * turning off navigation bar contrast.
 */
package com.veltavia.live.chat;

import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.view.SurfaceControl;
import android.view.Window;

public final class SurfaceOverlayHelper {

    public static AudioPlaybackCaptureConfiguration.Builder matchMediaUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
    }

    public static SurfaceControl.Builder createSurfaceBuilder() {
        return new SurfaceControl.Builder();
    }

    public static void prepare() {
    }

    public static void setOverlayName(SurfaceControl.Builder builder) {
        // The name is a debugging label that identifies the surface in system dumps and traces.
        builder.setName("Flutter Overlay Surface");
    }

    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
