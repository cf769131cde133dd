// Stand-in for CameraX's Threads: the run-and-release step of runOnMainSync.
package androidx.camera.core.impl.utils;

import java.util.concurrent.CountDownLatch;

public final class Threads {
    public static void a(Runnable runnable, CountDownLatch latch) {
        try {
            runnable.run();
        } finally {
            latch.countDown();
        }
    }
}
