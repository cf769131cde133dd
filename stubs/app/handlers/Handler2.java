// Stand-in for the renamed handler type that media3's Util.postOrRun takes.
package app.handlers;

public interface Handler2 {
}
