// Stand-in for datatransport's Priority; its ordinal is the value stored.
package types

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
