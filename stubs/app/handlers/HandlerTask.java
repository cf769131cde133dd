// Stand-in for the renamed task that media3's Util.postOrRun runs.
package app.handlers;

public interface HandlerTask extends Runnable {
}
