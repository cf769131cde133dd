// Stand-in for datatransport's PriorityMapping: the stored int of a priority back to the enum.
package com.google.android.datatransport.runtime.util

import com.google.android.datatransport.Priority

object PriorityMapping {
    fun map(value: Int): Priority = Priority.entries[value]
}
