// Stand-in for connectivity_plus's Connectivity: the connectivity manager it asks.
package dev.fluttercommunity.plus.connectivity

import android.net.ConnectivityManager

class Connectivity(val connectivityManager: ConnectivityManager)
