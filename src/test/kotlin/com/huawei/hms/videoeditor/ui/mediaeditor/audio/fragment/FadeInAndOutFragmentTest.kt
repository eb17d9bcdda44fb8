/*
 * Opens VideoClipsActivity with one picked audio file and drives the fade panel through the menu.
 * It checks three things: the range of the two MySeekBar bars, the labels and progress derived
 * from the clip's fade times, and how the clip's fade values and undo history change. The bars
 * count tenths of a second. Their range is half the clip's duration, kept between 1 and 100. The
 * clip is read from lane 0 of the timeline held by the EditorManager singleton.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.audio.fragment

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane
import com.huawei.hms.videoeditor.ui.R
import com.huawei.hms.videoeditor.ui.clickText
import com.huawei.hms.videoeditor.ui.common.EditorManager
import com.huawei.hms.videoeditor.ui.common.bean.MediaData
import com.huawei.hms.videoeditor.ui.idle
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity
import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FadeInAndOutFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var activity: VideoClipsActivity

    /** The editor screen holding one audio clip of [durationMs], as the pick screen opens it. */
    private fun openEditor(durationMs: Long) {
        // The file's bytes are never read for the duration. The duration comes from the metadata
        // registered under its path. Putting the duration in the name gives each loop pass its own
        // path.
        val audio = File(tmp.root, "tone$durationMs.wav").apply { writeBytes(ByteArray(100)) }
        ShadowMediaMetadataRetriever.addMetadata(audio.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        val intent = Intent(ApplicationProvider.getApplicationContext(), VideoClipsActivity::class.java)
            .putParcelableArrayListExtra("select_result", arrayListOf(MediaData(audio.path, 1)))
        activity = Robolectric.buildActivity(VideoClipsActivity::class.java, intent).setup().get()
        idle()
    }

    /** Selects the audio clip on the timeline and opens the fade panel from the menu. */
    private fun openPanel() {
        // The timeline shows the clip by its file name, so the ".wav" text selects it. clickText
        // requires exactly one shown view to match.
        clickText(activity, ".wav")
        // The menu entry's text is the fade_in string immediately followed by the fade_out string.
        clickText(activity, activity.getString(R.string.fade_in) + activity.getString(R.string.fade_out))
    }

    private val clip get() = EditorManager.getInstance().timeLine.getAudioLane(0).assets[0] as HVEAudioAsset
    private val fadeIn get() = activity.findViewById<MySeekBar>(R.id.sb_items_in)
    private val fadeOut get() = activity.findViewById<MySeekBar>(R.id.sb_items_out)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theBarsReachHalfTheClipInTenthsOfASecondWithinOneAndAHundred() {
        // A 10000 ms clip allows half of it, 5000 ms, which is 50 tenths. For 25000 ms, 12500 ms
        // would be 125, so the bar stops at 100. For 150 ms, 75 ms is below one tenth, so the bar
        // is raised to 1.
        for ((duration, max) in listOf(10_000L to 50, 25_000L to 100, 150L to 1)) {
            openEditor(duration)
            openPanel()
            assertEquals(max, fadeIn.max)
            assertEquals(max, fadeOut.max)
        }
    }

    @Test
    fun theLabelsShowTheClipsStoredFadeTimes() {
        openEditor(10_000)
        // The fade times are stored on the clip before the panel opens, so the panel has to read
        // them from the clip.
        clip.setFadeEffectAction(clip.lane as HVEAudioLane, 1250, 3000)
        openPanel()
        // The label rounds 1250 ms up to "1.3s", while the bar shows 12 because 12.5 tenths is cut
        // down.
        assertEquals("1.3s", text(R.id.tv_time_in))
        assertEquals("3.0s", text(R.id.tv_time_out))
        assertEquals(12, fadeIn.progress)
        assertEquals(30, fadeOut.progress)
    }

    @Test
    fun movingABarShowsTheNewTimeAndSetsTheClipsFade() {
        openEditor(10_000)
        openPanel()
        // Each bar step is 100 ms, so 37 becomes 3700 ms and the label "3.7s".
        fadeIn.progress = 37
        assertEquals("3.7s", text(R.id.tv_time_in))
        assertEquals(3700, clip.fadeInTimeMs)
        fadeOut.progress = 20
        assertEquals("2.0s", text(R.id.tv_time_out))
        assertEquals(2000, clip.fadeOutTimeMs)
        // Moving the fade-out bar leaves the fade-in value unchanged.
        assertEquals(3700, clip.fadeInTimeMs)
    }

    @Test
    fun confirmClosesThePanelWithTheChangesAsOneHistoryStep() {
        openEditor(10_000)
        openPanel()
        fadeIn.progress = 10
        fadeOut.progress = 20
        activity.findViewById<View>(R.id.iv_certain).performClick()
        idle()
        // The panel's view is removed once confirm is tapped, so the bar can no longer be found.
        assertNull(activity.findViewById(R.id.sb_items_in))
        // Both bar moves are recorded as a single history step, labelled with the menu entry's
        // text.
        assertEquals(listOf(activity.getString(R.string.fade_in) + activity.getString(R.string.fade_out)),
            EditorManager.getInstance().editor.historyManager.steps)
        assertEquals(1000, clip.fadeInTimeMs)
        assertEquals(2000, clip.fadeOutTimeMs)
    }

    @Test
    fun eachLabelSitsAtTheFootOfItsOwnBar() {
        openEditor(10_000)
        openPanel()
        // The margin is 3 dp converted to pixels, and each label's bottom sits that far above the
        // bottom of its own bar.
        val margin = (3 * activity.resources.displayMetrics.density).toInt()
        assertEquals(fadeIn.bottom - margin, activity.findViewById<View>(R.id.tv_in).bottom)
        assertEquals(fadeOut.bottom - margin, activity.findViewById<View>(R.id.tv_out).bottom)
    }
}
