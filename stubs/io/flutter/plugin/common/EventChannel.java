// Stand-in for Flutter's EventChannel: Dart's listen/cancel reach the stream handler; sink events go to Dart as envelopes.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        new MethodChannel(messenger, name).setMethodCallHandler(handler == null ? null : (call, result) -> {
            if ("listen".equals(call.method)) {
                // Unlike Flutter's EventChannel, a repeated listen does not cancel the earlier
                // sink first, and events sent after cancel or endOfStream still reach the
                // messenger.
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) { messenger.send(name, Collections.singletonList(event), null); }

                    public void error(String code, String msg, Object details) { messenger.send(name, Arrays.asList(code, msg, details), null); }

                    public void endOfStream() { messenger.send(name, null, null); }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }
}
