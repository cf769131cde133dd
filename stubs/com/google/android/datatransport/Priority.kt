// Stand-in for datatransport's Priority; its ordinal is the value stored.
package com.google.android.datatransport

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
