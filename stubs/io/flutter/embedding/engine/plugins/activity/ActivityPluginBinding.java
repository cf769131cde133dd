// Stand-in for Flutter's ActivityPluginBinding: the activity plus its permission-result listeners.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import java.util.ArrayList;
import java.util.List;

public final class ActivityPluginBinding {
    private final Activity activity;
    private final List<RequestPermissionsResultListener> listeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) { this.activity = activity; }

    public Activity getActivity() { return activity; }

    /**
     * A listener added twice is called twice here; the engine's binding keeps a set, so it runs
     * once.
     */
    public void addRequestPermissionsResultListener(RequestPermissionsResultListener l) { listeners.add(l); }

    /** True when a listener handled the result. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (RequestPermissionsResultListener l : new ArrayList<>(listeners)) {
            handled |= l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return handled;
    }
}
