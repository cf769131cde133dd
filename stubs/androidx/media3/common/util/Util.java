// Stand-in for media3's Util: bodies of its renamed post-or-run and future-transform lambdas (plain).
package androidx.media3.common.util;

import app.handlers.Handler2;
import app.handlers.HandlerTask;
import futures.FutureFunction;
import futures.InputFuture;
import futures.OutputFuture;

public final class Util {
    public static void b(Handler2 handler, HandlerTask task) {}
    public static void c(InputFuture input, OutputFuture output, FutureFunction function) {}
}
