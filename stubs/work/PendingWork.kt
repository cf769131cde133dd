// Stand-in for a datatransport critical-section body run under the store's guard.
package work

fun interface PendingWork {
    fun perform(): Any?
}
