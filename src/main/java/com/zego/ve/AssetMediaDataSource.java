/*
 * Opens an app asset and exposes it as a raw file descriptor plus a byte offset and length. Assets
 * can sit inside the packaged file, so a reader needs all three values to find the asset's bytes.
 */
package com.zego.ve;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetMediaDataSource {
    private static final String TAG = "AssetMediaDataSource";

    private int assetFd = -1;
    private long offset = 0;
    private long size = 0;

    private long getOffset() { return offset; }
    private long getSize() { return size; }

    /**
     * Returns the detached descriptor, or -1 on IOException; a failed call leaves offset and size
     * as an earlier call set them.
     */
    private int initDataSource(Context context, String assetPath) {
        Log.d(TAG, "initDataSource enter, uri: " + assetPath);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
            ParcelFileDescriptor pfd = afd.getParcelFileDescriptor();

            offset = afd.getStartOffset();
            size = afd.getLength();
            // detachFd hands ownership of the descriptor to the caller, so something else must
            // close it.
            assetFd = pfd.detachFd();

            return assetFd;
        } catch (IOException e) {
            Log.e(TAG, "Error opening asset file: " + assetPath + " " + e.getClass().getName());
        }

        return -1;
    }
}
