// Stand-in for a plugin's holder of its event channel's sink (null while nobody listens).
package app.streams;

import io.flutter.plugin.common.EventChannel;

public class EventSinkHolder {
    public EventChannel.EventSink eventSink;
}
