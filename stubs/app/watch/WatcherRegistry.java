// Stand-in for the path watch registry: one FileObserver per path, passing its events to that path's watchers.
package app.watch;

import android.os.FileObserver;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class WatcherRegistry extends FileObserver {
    public static final Object lock = new Object();
    public static final LinkedHashMap<String, WatcherRegistry> observersByPath = new LinkedHashMap<>();
    public final LinkedHashSet<Watcher> watchers = new LinkedHashSet<>();

    public WatcherRegistry(String path) {
        super(new File(path));
    }

    @Override
    public void onEvent(int event, String path) {
        Watcher[] current;
        synchronized (lock) {
            current = watchers.toArray(new Watcher[0]);
        }
        for (Watcher watcher : current) watcher.onEvent(event, path);
    }
}
