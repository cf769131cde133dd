// Stand-in for androidx.core's Consumer: takes one value.
package consumer

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
