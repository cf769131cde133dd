// Stand-in for a library success callback (a lambda the library hands its success listener).
package handlers

fun interface SuccessHandler {
    fun invoke(result: Any?)
}
