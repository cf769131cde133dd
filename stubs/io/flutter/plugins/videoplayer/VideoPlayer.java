// Stand-in for video_player's VideoPlayer: its dispose callback type.
package io.flutter.plugins.videoplayer;

public class VideoPlayer {
    public interface DisposeHandler { void onDispose(); }
}
