// Stand-in for connectivity_plus's broadcast receiver: the event sink and the connectivity it reports from.
package connectivity

import android.net.ConnectivityManager
import io.flutter.plugin.common.EventChannel

class ConnectivityReceiver(val connectivity: Connectivity, val events: EventChannel.EventSink)

class Connectivity(val connectivityManager: ConnectivityManager)
