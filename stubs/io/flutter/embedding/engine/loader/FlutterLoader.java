// Stand-in for Flutter's FlutterLoader: keeps whether it was initialised and the shell arguments it was given.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {
    public boolean started;
    public String[] shellArgs;

    public void startInitialization(Context applicationContext) { started = true; }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!started) throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        if (shellArgs == null) shellArgs = args;
    }
}
