/*
 * Static helpers for typed platform calls: empty resolve flags, typed Intent extras, blocking on a
 * sync fence, and GPU usage for an ImageReader builder. Each method stands alone and keeps no
 * state.
 */
package androidx.camera.camera2.internal.compat.params;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;

import com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter;

import java.io.Serializable;

// Static wrappers around newer platform APIs.
public final class IntentApiHelper {

    public static PackageManager.ResolveInfoFlags createDefaultResolveFlags() {
      // A flags value of 0 adds no match restrictions to a resolve query.
      return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static Serializable getServiceStartParameter(Intent intent) {
        // The class-typed overload returns null when the extra is absent or is not of that class,
        // instead of throwing.
        return intent.getSerializableExtra("com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter", ForegroundServiceStartParameter.class);
    }

    public static Object getChosenComponent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
    }


    public static void awaitFence(android.hardware.SyncFence syncFence) {
        // This waits with no timeout, so a fence that never signals blocks the caller
        // indefinitely.
        syncFence.awaitForever();
    }

    public static void setReaderUsage(ImageReader.Builder builder) {
        // Buffers from the built reader can be sampled by the GPU as textures.
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }
}
