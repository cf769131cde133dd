// Stand-in for Flutter's BasicMessageChannel: plain messages over the messenger, and its handler/reply types.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface Reply<T> { void reply(T reply); }

    public interface MessageHandler<T> { void onMessage(T message, Reply<T> reply); }

    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(T message) { messenger.send(name, message, null); }
}
