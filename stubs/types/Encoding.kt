// Stand-in for datatransport's Encoding: the name of a payload's format.
package types

data class Encoding(val name: String)
