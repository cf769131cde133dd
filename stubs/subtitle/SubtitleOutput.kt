// Stand-in for media3's subtitle parser output: the handler that receives parsed cues.
package subtitle

import androidx.media3.extractor.text.CuesWithTiming

interface SubtitleOutput {
    fun interface CuesHandler {
        fun onCues(cues: CuesWithTiming)
    }
}
