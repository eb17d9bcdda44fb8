/*
 * Exercises MusicLibraryListActivity against a MaterialsStore in a temporary folder. The activity
 * lists the files of the column folder "music/Calm", pages them, downloads a tapped file into
 * filesDir/materials and plays it with ShadowMediaPlayer. Each test fills the store, or leaves it
 * empty, before open() passes the column name and id as extras. The download, playback and error
 * states are read back from the row views and the activity's mediaPlayer.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.audio.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.videoeditor.ui.MaterialsStore
import com.huawei.hms.videoeditor.ui.R
import com.huawei.hms.videoeditor.ui.idle
import com.huawei.hms.videoeditor.ui.row
import com.huawei.hms.videoeditor.ui.runUntil
import com.huawei.hms.videoeditor.ui.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicLibraryListActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var store: MaterialsStore

    @Before
    fun setUp() {
        // Each test gets a new store, and constructing it points the materials root property at
        // that test's temporary folder.
        store = MaterialsStore(tmp.newFolder("store"))
    }

    private fun open(): MusicLibraryListActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MusicLibraryListActivity::class.java)
            .putExtra("columnName", "Calm").putExtra("columnId", "music/Calm")
        // The idle() call runs the main-looper work posted during setup, so the list has loaded by
        // the time the test reads it.
        return Robolectric.buildActivity(MusicLibraryListActivity::class.java, intent).setup().get().also { idle() }
    }

    private val MusicLibraryListActivity.list get() = findViewById<RecyclerView>(R.id.recycler_view)

    /** Tracks of four download chunks (64 KB each), each one second long for the platform player. */
    private fun tracks(count: Int) {
        // Each file is 4 × 65536 = 262144 bytes. After the first 64 KB chunk the download stands
        // at 65536 / 262144 = 25%, which the download tests wait for.
        store.column("music/Calm", count, "track", "wav", 4 * 65_536)
        val files = ApplicationProvider.getApplicationContext<android.content.Context>().filesDir
        repeat(count) {
            // Media info is registered under the path the download writes to, so the player
            // reports 1000 ms for the copied file.
            val path = File(files, "materials/music/Calm/track%02d.wav".format(it)).path
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
    }

    private fun playing(activity: MusicLibraryListActivity, position: Int): Boolean {
        val row = activity.list.row(position)
        // The mask and the audio column view must always change together. A row counts as playing
        // only if its mask shows and the shared player is playing.
        val mask = row.findViewById<View>(R.id.mask_view).visibility == View.VISIBLE
        assertEquals(mask, row.findViewById<View>(R.id.audio_column_view).visibility == View.VISIBLE)
        return mask && activity.mediaPlayer.isPlaying
    }

    @Test
    fun titleAndListShowTheColumnAndTheCloseImageFinishes() {
        tracks(3)
        val activity = open()
        assertEquals("Calm", activity.findViewById<TextView>(R.id.tv_title).text)
        // Three files fit in one page, and rows take the store's zero-padded names, so row 1 is
        // track01.wav.
        assertEquals(3, activity.list.adapter!!.itemCount)
        assertEquals("track01.wav", activity.list.row(1).findViewById<TextView>(R.id.item_name).text)

        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // With 24 files of the default 1000 bytes, the first page holds 20 rows. Scrolling far
        // past the end loads the remaining 4.
        store.column("music/Calm", 24, "track", "wav")
        val activity = open()
        assertEquals(20, activity.list.adapter!!.itemCount)
        activity.list.scrollBy(0, 100_000)
        idle()
        assertEquals(24, activity.list.adapter!!.itemCount)
    }

    @Test
    fun tappingATrackDownloadsItThenPlaysItAndTapsPauseAndResumeUntilItEnds() {
        tracks(2)
        val activity = open()
        activity.list.tap(0)
        val progress = activity.list.row(0).findViewById<ProgressBar>(R.id.progress_bar)
        // runUntil advances one main-thread task at a time, so the 25% state can be seen. A full
        // idle() would run the download to the end first.
        runUntil { progress.progress == 25 }
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals("25%", activity.list.row(0).findViewById<TextView>(R.id.progress_value_text).text)
        // Running the remaining tasks finishes the download, and then playback starts.
        idle()
        assertTrue(File(activity.filesDir, "materials/music/Calm/track00.wav").isFile)
        assertTrue(playing(activity, 0))

        // On the same row, the second tap pauses the track and the third resumes it.
        activity.list.tap(0)
        assertFalse(playing(activity, 0))
        activity.list.tap(0)
        assertTrue(playing(activity, 0))

        // Two seconds is longer than the 1000 ms track, so playback completes and the row's mask
        // is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(playing(activity, 0))
        assertFalse(activity.list.row(0).findViewById<View>(R.id.mask_view).visibility == View.VISIBLE)

        // a tap on another downloaded track while one plays switches to it
        activity.list.tap(1)
        // Track 1 has not been downloaded yet, so this tap downloads it and then plays it.
        idle()
        assertTrue(playing(activity, 1))
        // Track 0 is already on disk, so tapping it switches playback straight away and clears
        // track 1's mask.
        activity.list.tap(0)
        idle()
        assertTrue(playing(activity, 0))
        assertFalse(activity.list.row(1).findViewById<View>(R.id.mask_view).visibility == View.VISIBLE)
    }

    @Test
    fun aFailedDownloadToastsAndLaterTapsWork() {
        tracks(2)
        val activity = open()
        activity.list.tap(0)
        idle()
        // The first track is downloaded and allowed to play to its end before the failure is set
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The source of track01 is removed, so its download fails.
        File(store.root, "music/Calm/track01.wav").delete()

        activity.list.tap(1)
        idle()
        // The toast is the file name directly followed by the download_failed string, for example
        // "track01.wav" plus that text.
        assertEquals("track01.wav" + activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())

        activity.list.tap(0)
        idle()
        assertTrue(playing(activity, 0))
    }

    /**
     * No column folder exists when the activity opens, so the error layout appears.
     */
    @Test
    fun aMissingColumnShowsTheErrorTextAndTappingItRetries() {
        val activity = open()
        val error = activity.findViewById<View>(R.id.error_layout)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.kit_stub_no_materials),
            activity.findViewById<TextView>(R.id.error_text).text)

        // The files are added only after the error is shown. The click on the error view then
        // reloads the list, and the error layout becomes GONE.
        tracks(2)
        error.performClick()
        idle()
        assertEquals(View.GONE, error.visibility)
        assertEquals(2, activity.list.adapter!!.itemCount)
    }
}
