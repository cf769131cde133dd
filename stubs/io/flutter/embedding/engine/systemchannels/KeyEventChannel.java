// Stand-in for Flutter's KeyEventChannel: its framework-reply forwarder.
package io.flutter.embedding.engine.systemchannels;

import java.util.Map;

public class KeyEventChannel {
    public interface EventResponseHandler { void onFrameworkResponse(boolean isEventHandled); }

    public static void a(EventResponseHandler handler, Object reply) {
        handler.onFrameworkResponse(reply instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled")));
    }
}
