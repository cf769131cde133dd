// Stand-in for a library result callback (a lambda the library hands its success listener).
package handlers

fun interface ResultHandler {
    fun invoke(result: Any?)
}
