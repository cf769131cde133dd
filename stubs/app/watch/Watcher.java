// Stand-in for a path watcher: told of each file event on its path.
package app.watch;

public interface Watcher {
    void onEvent(int event, String path);
}
