// Stand-in for in_app_purchase's Pigeon callback API: its reply forwarder.
package io.flutter.plugins.inapppurchase;

import functions.ActivityEvent;

public class InAppPurchaseCallbackApi {
    public static void a(ActivityEvent callback, String channelName, Object reply) {}
}
