// Stand-in for Flutter's MethodChannel: carries calls and replies over the engine stand-in's messenger.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    public interface MethodCallHandler { void onMethodCall(MethodCall call, Result result); }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) { invokeMethod(method, arguments, null); }

    /** Replies are envelopes: [value] on success, [code, message, details] on error, null when not implemented. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            // Unlike Flutter, which catches and logs an exception thrown by the callback, this
            // stub lets it propagate.
            List<?> e = (List<?>) reply;
            if (e == null) callback.notImplemented();
            else if (e.size() == 1) callback.success(e.get(0));
            else callback.error((String) e.get(0), (String) e.get(1), e.get(2));
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    public void success(Object result) { reply.reply(Collections.singletonList(result)); }

                    public void error(String code, String msg, Object details) { reply.reply(Arrays.asList(code, msg, details)); }

                    public void notImplemented() { reply.reply(null); }
                });
            } catch (RuntimeException e) {
                // Flutter also attaches the stack trace to this error envelope; here the details
                // are always null.
                reply.reply(Arrays.asList("error", e.getMessage(), null));
            }
        });
    }
}
