// Stand-in for the overlay plugin's engine bridge: keeps the engine the overlay window talks through.
package overlay;

import io.flutter.embedding.engine.FlutterEngine;

public final class EngineBridge {
    public static FlutterEngine engine;

    public static boolean pinOverlay(FlutterEngine flutterEngine) {
        engine = flutterEngine;
        return true;
    }
}
