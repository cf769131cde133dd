// Stand-in for video_player's plugin: its dispose forwarder.
package io.flutter.plugins.videoplayer;

import io.flutter.plugin.common.BinaryMessenger;

public class VideoPlayerPlugin {
    public static void f(BinaryMessenger messenger, String channelSuffix) {}
}
