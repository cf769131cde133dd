// Stand-in for livekit_client's Visualizer: its posted-update forwarder.
package io.livekit.plugin;

public class Visualizer {
    public static void a(Visualizer visualizer) {}
}
