/*
 * Static one-call wrappers around newer Android platform APIs: audio playback capture builders, a
 * trace counter, SurfaceControl format, creation and visibility, status bar contrast, styleable
 * attribute saving and GPU-usable ImageReader creation. matchUnknownUsage returns the builder it
 * is given, so it can follow createAudioCaptureBuilder in a chain. Likewise,
 * createSurfaceTransaction supplies the transaction that hideSurface records into.
 */
package com.veltavia.live.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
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
        // Untagged playback is captured too.
        return builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
    }

    public static AudioPlaybackCaptureConfiguration.Builder createAudioCaptureBuilder(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }

    public static void warmUp() {
    }

    public static void setRenderCounter(long value) {
        // Publishes value under the trace counter name RenderWindow, where system traces show it
        // while tracing is active.
        Trace.setCounter("RenderWindow", value);
    }

    public static void setRgbaFormat(SurfaceControl.Builder builder) {
        builder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // This only records the change in the transaction; the surface stays visible until the
        // transaction is applied.
        transaction.setVisibility(surfaceControl, false);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * The style attribute and default style are fixed here, so callers supply only the context,
     * attribute ids, attribute set and typed array.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs,
                                               AttributeSet attrSet, TypedArray typedArray) {
        // Raw attribute id for the default style attribute, no default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, typedArray,
                2130903358, 0);
    }

    /**
     * The two usage flags let each buffer be rendered into by the GPU and then sampled by it as a
     * texture.
     */
    public static ImageReader createRgbaImageReader(int width, int height) {
        // At most 3 images may be acquired at once.
        return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
    }

    public static SurfaceControl.Transaction createSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    /**
     * The PRIVATE format leaves the pixel layout to the device, so these images suit GPU sampling
     * rather than CPU reads; this is why only the sampled-image usage flag is set.
     */
    public static ImageReader createPrivateImageReader(int width, int height) {
        // At most 4 images may be acquired at once.
        return ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }
}
