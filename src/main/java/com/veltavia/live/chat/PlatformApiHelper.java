package com.veltavia.live.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Trace;
import android.util.AttributeSet;
import android.view.SurfaceControl;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PlatformApiHelper {

    public static AudioPlaybackCaptureConfiguration.Builder matchUnknownUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        // Usage 0 is AudioAttributes.USAGE_UNKNOWN, so untagged playback is captured too.
        return builder.addMatchingUsage(0);
    }

    public static AudioPlaybackCaptureConfiguration.Builder createAudioCaptureBuilder(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }

    public static void warmUp() {
    }

    public static void setRenderCounter(long value) {
        // Publishes a trace counter named "RenderWindow", visible in system traces.
        Trace.setCounter("RenderWindow", value);
    }

    public static void setRgbaFormat(SurfaceControl.Builder builder) {
        // Format 1 is PixelFormat.RGBA_8888.
        builder.setFormat(1);
    }

    public static void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // Takes effect only when the transaction is applied.
        transaction.setVisibility(surfaceControl, false);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs,
                                               AttributeSet attrSet, TypedArray typedArray) {
        // Raw attribute id for the default style attribute, no default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, typedArray,
                2130903358, 0);
    }

    // Usage 768 = GPU sampled image | GPU color output.
    public static ImageReader createRgbaImageReader(int width, int height) {
        // Format 1 is RGBA_8888; at most 3 images may be acquired at once.
        return ImageReader.newInstance(width, height, 1, 3, 768L);
    }

    public static SurfaceControl.Transaction createSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    // Usage 256 = GPU sampled image.
    public static ImageReader createPrivateImageReader(int width, int height) {
        // Format 34 is ImageFormat.PRIVATE, with at most 4 images acquired at once.
        return ImageReader.newInstance(width, height, 34, 4, 256L);
    }
}
