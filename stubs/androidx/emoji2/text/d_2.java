// Stand-in for emoji2's renamed background-load callback: forwards the result, then shuts the loader's pool down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class d_2 extends c_2.h {
    private final c_2.h callback;
    private final ThreadPoolExecutor pool;

    public d_2(c_2.h callback, ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    @Override
    public void a(Throwable t) {
        try {
            callback.a(t);
        } finally {
            pool.shutdown();
        }
    }

    @Override
    public void b() {
        try {
            callback.b();
        } finally {
            pool.shutdown();
        }
    }
}
