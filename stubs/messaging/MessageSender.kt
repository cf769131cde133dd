// Stand-in for the overlay plugin's holder of the message channel to the main app's engine.
package messaging

import io.flutter.plugin.common.BasicMessageChannel

object MessageSender {
    lateinit var channel: BasicMessageChannel<Any?>
}
