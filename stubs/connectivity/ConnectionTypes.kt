// Stand-in for connectivity_plus's mapping of network capabilities to the connection types sent to Dart.
package connectivity

import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE

object ConnectionTypes {
    fun fromCapabilities(caps: NetworkCapabilities?): List<String> {
        if (caps == null || !caps.hasCapability(NET_CAPABILITY_INTERNET)) return listOf("none")
        val types = ArrayList<String>()
        if (caps.hasTransport(TRANSPORT_WIFI) || caps.hasTransport(TRANSPORT_WIFI_AWARE)) types.add("wifi")
        if (caps.hasTransport(TRANSPORT_ETHERNET)) types.add("ethernet")
        if (caps.hasTransport(TRANSPORT_VPN)) types.add("vpn")
        if (caps.hasTransport(TRANSPORT_CELLULAR)) types.add("mobile")
        if (caps.hasTransport(TRANSPORT_BLUETOOTH)) types.add("bluetooth")
        if (types.isEmpty()) types.add("other")
        return types
    }
}
