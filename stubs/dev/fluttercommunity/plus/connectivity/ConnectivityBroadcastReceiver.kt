// Stand-in for connectivity_plus's ConnectivityBroadcastReceiver: the event sink and the connectivity it reports from.
package dev.fluttercommunity.plus.connectivity

import io.flutter.plugin.common.EventChannel

class ConnectivityBroadcastReceiver(val connectivity: Connectivity, val events: EventChannel.EventSink)
