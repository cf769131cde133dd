// Stand-in for datatransport's Encoding: the name of a payload's format.
package com.google.android.datatransport

data class Encoding(val name: String)
