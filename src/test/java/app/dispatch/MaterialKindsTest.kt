/*
 * Robolectric tests for the TaggedRunnable and MultiCallbackAdapter kinds used with Material
 * components, plus the settling loop of SideSheetBehavior. The side-sheet test drives posted tasks
 * by hand with the main looper and the system clock, so each runOneTask call shows one step.
 */
package app.dispatch

import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.media3.extractor.text.CuesWithTiming
import app.adapter.MultiCallbackAdapter
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.l_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import subtitle.SubtitleOutput
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MaterialKindsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sideSheetKeepsSettlingThenCommitsTheTargetState() {
        val behavior = SideSheetBehavior<View>()
        // A 100 ms scroll from 0 to 100 keeps the helper busy until the clock passes its end.
        behavior.i = SideSheetBehavior.DragHelper(context).also { it.a.startScroll(0, 0, 100, 0, 100) }
        behavior.h_2 = 2
        val tracker = behavior.b_2()
        // While the scroll runs, the first task leaves h_2 at 2 and b true. After 200 ms of clock,
        // the next task sets h_2 to 5, the value passed to a, and b to false.
        tracker.a(5)
        val looper = shadowOf(Looper.getMainLooper())
        looper.runOneTask()
        assertEquals(listOf(2, true), listOf(behavior.h_2, tracker.b))
        ShadowSystemClock.advanceBy(Duration.ofMillis(200))
        looper.runOneTask()
        assertEquals(listOf(5, false), listOf(behavior.h_2, tracker.b))
    }

    @Test
    fun textFieldKinds() {
        val dropdown = l_2(object : AutoCompleteTextView(context) {
            override fun isPopupShowing() = true
        })
        // With the popup reported as showing, kind 18 leaves both endIconChecked and m true.
        TaggedRunnable(dropdown, 18).run()
        assertTrue(dropdown.endIconChecked && dropdown.m)
        val layout = TextInputLayout(context).apply { d = EditText(context) }
        // Laying out d first clears its pending layout, so the test can see kind 19 request a new
        // one.
        layout.d.layout(0, 0, 10, 10)
        TaggedRunnable(layout, 19).run()
        assertTrue(layout.d.isLayoutRequested)
    }

    @Test
    fun acceptHandsCuesToTheHandler() {
        val cues = CuesWithTiming()
        var got: CuesWithTiming? = null
        val adapter = MultiCallbackAdapter(SubtitleOutput.CuesHandler { got = it }, 0)
        // Kind 0 hands the very same object to the handler, and an argument that is not a
        // CuesWithTiming throws ClassCastException.
        adapter.accept(cues)
        assertSame(cues, got)
        assertThrows(ClassCastException::class.java) { adapter.accept("cues") }
    }
}
