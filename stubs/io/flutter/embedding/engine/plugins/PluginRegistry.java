// Stand-in for Flutter's engine plugin registry: attaches added plugins to the engine and to the activity.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterEngine engine, android.content.Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), engine);
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) { return plugins.get(pluginClass); }

    public void attachToActivity(Activity activity) {
        // Replaces any earlier binding without detaching plugins from it, unlike the engine's
        // registry, which first detaches them from the previous activity.
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin p : plugins.values()) {
            if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(activityBinding);
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return activityBinding != null && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void removeAll() {
        for (FlutterPlugin p : plugins.values()) {
            if (activityBinding != null && p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
            p.onDetachedFromEngine(binding);
        }
        plugins.clear();
        activityBinding = null;
    }
}
