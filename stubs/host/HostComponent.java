// Stand-in for the host library's component whose posted work runPosted runs.
package host;

public class HostComponent {
    public static void runPosted(HostComponent component) {}
}
