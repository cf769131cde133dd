package androidx.camera.camera2.internal.compat.params;

import android.content.pm.PackageManager;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Static wrappers around newer platform APIs.
 */
public final class ApiCompatHelper {

    /** @return an empty {@link PackageManager.PackageInfoFlags}. */
    public static PackageManager.PackageInfoFlags createEmptyPackageInfoFlags() {
      // Zero sets no flag bits.
      return PackageManager.PackageInfoFlags.of(0L);
    }

    /** @return {@link PackageManager.ResolveInfoFlags} matching only default activities. */
    public static PackageManager.ResolveInfoFlags createDefaultOnlyResolveFlags() {
      // MATCH_DEFAULT_ONLY limits results to activities that declare the default category.
      return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    /** @return a new {@link ImageReader.Builder} for the given size. */
    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    /**
     * Configures the maximum number of images that will be buffered in an {@link ImageReader}.
     *
     * @param builder The ImageReader Builder
     * @see ImageReader.Builder#setMaxImages(int)
     */
    public static void setMaxImages(ImageReader.Builder builder) {
        // Fixed at six, whatever the caller needs; the reader cannot hold more than six acquired
        // images at once.
        builder.setMaxImages(6);
    }

    public static void setSurfaceHidden(SurfaceControl.Builder builder) {
        // Passing false leaves the surface shown; this method never hides it.
        builder.setHidden(false);
    }

    public static void setAutoHandwritingDisabled(View view) {
        // Turns off automatic stylus handwriting for this view only.
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(final OnBackInvokedDispatcher onBackInvokedDispatcher, final OnBackInvokedCallback onBackInvokedCallback) {
        // Default priority, so callbacks registered at overlay priority run first.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
    }


}
