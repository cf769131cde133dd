// Stand-in for Remote Config's ConfigFetchHandler: the forwarder targets only.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import java.util.Date;
import java.util.HashMap;

public class ConfigFetchHandler {
    public static class FetchResponse {}

    public static Task<Object> b(FetchResponse response, ConfigContainer container) {
        return null;
    }

    public static Object c(ConfigFetchHandler handler, Date time, Task task) {
        return null;
    }

    public static Object e(ConfigFetchHandler handler, long minimumInterval, HashMap headers, Task task) {
        return null;
    }
}
