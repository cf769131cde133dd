// Stand-in for Firebase Sessions' EventGDTLogger: the forwarder target only.
package com.google.firebase.sessions;

public class EventGDTLogger {
    public static Object a(EventGDTLogger logger, SessionEvent event) {
        return null;
    }
}
