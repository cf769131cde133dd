// Stand-in for Flutter's FlutterJNI: only its library-loader log forwarder.
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
    public static void a(String message) { Log.v("FlutterJNI", message); }
}
