/*
 * Static helpers that read the top-right rounded corner from window insets and test whether an
 * object is a TelephonyCallback.
 */
package com.veltavia.live.chat;

import android.telephony.TelephonyCallback;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class WindowCompatHelper {

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        // Returns null when the display reports no rounded corner in that position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static boolean isTelephonyCallback(Object obj) {
        return obj instanceof TelephonyCallback;
    }
}
