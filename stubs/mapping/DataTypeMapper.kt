// Stand-in for datatransport's PriorityMapping: the stored int of a priority back to the enum.
package mapping

import types.Priority

object DataTypeMapper {
    fun map(value: Int): Priority = Priority.entries[value]
}
