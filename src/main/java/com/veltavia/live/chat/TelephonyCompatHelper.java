/*
 * Static wrappers for newer platform calls on telephony callbacks, foreground notifications,
 * network requests and attached surfaces.
 */
package com.veltavia.live.chat;

import android.app.Notification;
import android.net.NetworkRequest;
import android.telephony.TelephonyCallback;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class TelephonyCompatHelper {

    public static TelephonyCallback asTelephonyCallback(Object obj) {
        // Throws ClassCastException if obj is not a TelephonyCallback;
        // WindowCompatHelper.isTelephonyCallback can test this first.
        return (TelephonyCallback) obj;
    }

    public static void applyForegroundBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }

    public static void includeOtherUidNetworks(NetworkRequest.Builder builder) {
        builder.setIncludeOtherUidNetworks(true);
    }

    public static void applySurfaceTransaction(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        // The transaction is not applied at once; it is applied together with the next frame drawn
        // for that surface.
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
