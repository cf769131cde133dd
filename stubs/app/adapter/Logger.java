// Stand-in for the native library loader's log sink: set, the loader hands it each formatted message.
package app.adapter;

public interface Logger {
    void log(String message);
}
