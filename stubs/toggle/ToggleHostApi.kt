// Stand-in for the Pigeon-generated toggle host API the toggle message channel calls.
package toggle

import app.adapter.ToggleMessage

fun interface ToggleHostApi {
    fun toggle(message: ToggleMessage)
}
