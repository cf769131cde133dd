// Stand-in for flutter_local_notifications' ForegroundServiceStartParameter (an intent extra).
package com.dexterous.flutterlocalnotifications;

import java.io.Serializable;

public class ForegroundServiceStartParameter implements Serializable {}
