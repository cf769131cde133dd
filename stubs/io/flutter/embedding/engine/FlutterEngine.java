// Stand-in for Flutter's FlutterEngine: its messenger (the Dart executor) and its plugin registry.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) { plugins = new PluginRegistry(this, context); }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public PluginRegistry getPlugins() { return plugins; }

    public void destroy() { plugins.removeAll(); }
}
