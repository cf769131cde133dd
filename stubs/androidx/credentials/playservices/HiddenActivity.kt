// Stand-in for credentials' HiddenActivity: reports a failed request to its ResultReceiver and finishes.
package androidx.credentials.playservices

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver

class HiddenActivity : Activity() {
    @JvmField
    var a: ResultReceiver? = null

    fun a(receiver: ResultReceiver, type: String, message: String) {
        val bundle = Bundle()
        bundle.putBoolean("FAILURE_RESPONSE", true)
        bundle.putString("EXCEPTION_TYPE", type)
        bundle.putString("EXCEPTION_MESSAGE", message)
        receiver.send(Int.MAX_VALUE, bundle)
        finish()
    }

    companion object c
}
