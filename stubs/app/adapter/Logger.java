// Stand-in for the native library loader's log sink: set, it lets the loader log through FlutterJNI.
package app.adapter;

public interface Logger {
}
