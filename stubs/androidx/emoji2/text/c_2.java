// Stand-in for emoji2's renamed EmojiCompat: the configured instance, its metadata load state and init callbacks.
package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class c_2 {
    private static volatile c_2 instance;

    public final ReentrantReadWriteLock a = new ReentrantReadWriteLock();
    public final Set<InitCallback> b = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadState;

    private c_2() {}

    // Unlike the library, a second init replaces the instance (one per test).
    public static c_2 init(Config config) {
        c_2 compat = new c_2();
        instance = compat;
        // In emoji2, a successful load hands over the loaded MetadataRepo, and EmojiCompat builds
        // its emoji processor from it; here success carries no metadata and only sets state 1
        // before the callbacks run.
        config.a.a(new h() {
            @Override
            public void a(Throwable t) {
                compat.finish(2, t);
            }

            @Override
            public void b() {
                compat.finish(1, null);
            }
        });
        return compat;
    }

    public static boolean isConfigured() {
        return instance != null;
    }

    public static c_2 a() {
        c_2 compat = instance;
        if (compat == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return compat;
    }

    public int b() {
        a.readLock().lock();
        try {
            return loadState;
        } finally {
            a.readLock().unlock();
        }
    }

    public void registerInitCallback(InitCallback callback) {
        a.writeLock().lock();
        try {
            if (loadState == 1 || loadState == 2) {
                List<InitCallback> one = new ArrayList<>();
                one.add(callback);
                dispatch(one, loadState, null);
            } else {
                b.add(callback);
            }
        } finally {
            a.writeLock().unlock();
        }
    }

    private void finish(int state, Throwable t) {
        List<InitCallback> callbacks;
        a.writeLock().lock();
        try {
            loadState = state;
            callbacks = new ArrayList<>(b);
            b.clear();
        } finally {
            a.writeLock().unlock();
        }
        dispatch(callbacks, state, t);
    }

    private void dispatch(List<InitCallback> callbacks, int state, Throwable t) {
        mainHandler.post(() -> {
            for (InitCallback callback : callbacks) {
                if (state == 1) callback.onInitialized();
                else callback.onFailed(t);
            }
        });
    }

    public abstract static class InitCallback {
        public void onInitialized() {}

        public void onFailed(Throwable t) {}
    }

    public interface MetadataRepoLoader {
        void a(h callback);
    }

    public abstract static class h {
        public abstract void a(Throwable t);

        public abstract void b();
    }

    public static class Config {
        public final MetadataRepoLoader a;

        public Config(MetadataRepoLoader loader) {
            a = loader;
        }
    }
}
