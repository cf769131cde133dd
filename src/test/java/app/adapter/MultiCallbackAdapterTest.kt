package app.adapter

import app.Recorded
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toggle.ToggleHostApi
import xyz.luan.audioplayers.AudioplayersPlugin

@RunWith(RobolectricTestRunner::class)
class MultiCallbackAdapterTest {
    private fun toggle(api: ToggleHostApi): List<*> {
        var reply: Any? = null
        MultiCallbackAdapter(api, 4).onMessage(listOf(ToggleMessage())) { reply = it }
        return reply as List<*>
    }

    @Test
    fun style4AlwaysRepliesWithAnEnvelope() {
        assertEquals(listOf(null), toggle {})
        assertEquals(listOf("off", "no", 7), toggle { throw FlutterError("off", "no", 7) })
        val failure = toggle { throw IllegalStateException("off") }
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: off"), failure.take(2))
        assertTrue((failure[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: off"))
    }

    @Test
    fun onMethodCallTurnsAThrowIntoAnError() {
        val response = object : Recorded() {
            override fun notImplemented() = throw IllegalStateException("boom")
        }
        MultiCallbackAdapter(AudioplayersPlugin(), 0).onMethodCall(MethodCall("x", null), response)
        assertEquals(listOf("error", "Unexpected AndroidAudioError", "boom"), response.calls.single().take(3))
    }
}
