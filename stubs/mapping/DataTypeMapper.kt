// Stand-in for datatransport's PriorityMapping: the stored int of a priority back to the enum.
package mapping

import com.google.android.datatransport.Priority

object DataTypeMapper {
    fun map(value: Int): Priority = Priority.entries[value]
}
