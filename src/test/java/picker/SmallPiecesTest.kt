/*
 * Robolectric checks of small helpers: picker limits, Time arithmetic, AudioContext mapping and
 * equality, fragment exceptions and the platform compat wrappers.
 */
package picker

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import androidx.camera.camera2.internal.compat.params.ApiCompatHelper
import androidx.camera.camera2.internal.compat.params.IntentApiHelper
import androidx.fragment.app.Fragment
import app.audio.AudioContext
import com.google.firebase.sessions.Time
import com.veltavia.live.chat.TelephonyCompatHelper
import com.veltavia.live.chat.WindowCompatHelper
import fragment.error.FragmentException
import fragment.error.FragmentUsageException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    @Test
    fun pickerTimeAudioContextAndFragmentErrors() {
        assertEquals(MediaStore.getPickImagesMaxLimit(), PickerConfig().maxLimit)
        assertTrue(PickLimitSupplier.instance() >= 65536)
        // Time counts milliseconds: 1500 gives 1 whole second and 1500 × 1000 = 1,500,000
        // microseconds, and 1500 − 1000 leaves 500 ms.
        assertEquals(listOf(1L, 1_500_000L), Time(1500).let { listOf(it.seconds, it.us) })
        assertEquals(500.milliseconds, Time(1500) - Time(1000))
        val audio = AudioContext()
        // The default AudioContext maps to usage 1 and content type 2, and hashes like the one
        // built from 2, 1, 1, 0, false, false.
        assertEquals(listOf(1, 2), audio.toAudioAttributes().let { listOf(it.usage, it.contentType) })
        assertEquals(audio.hashCode(), AudioContext(2, 1, 1, 0, false, false).hashCode())
        // Changing only stayAwake is enough to make the values unequal.
        assertNotEquals(audio, audio.copy(stayAwake = true))
        val fragment = Fragment()
        assertSame(fragment, (FragmentUsageException(fragment, "detached") as FragmentException).fragment)
    }

    @Test
    fun platformWrappers() {
        assertEquals(PackageManager.MATCH_DEFAULT_ONLY.toLong(), ApiCompatHelper.createDefaultOnlyResolveFlags().value)
        // getServiceStartParameter gives null when the extra under its key holds a String.
        val wrongType = Intent().putExtra("com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter", "x")
        assertNull(IntentApiHelper.getServiceStartParameter(wrongType))
        val view = View(RuntimeEnvironment.getApplication())
        ApiCompatHelper.setAutoHandwritingDisabled(view)
        // A plain View has auto handwriting off after the call and is no telephony callback, so
        // casting it throws.
        assertFalse(view.isAutoHandwritingEnabled || WindowCompatHelper.isTelephonyCallback(view))
        assertThrows(ClassCastException::class.java) { TelephonyCompatHelper.asTelephonyCallback(view) }
    }
}
