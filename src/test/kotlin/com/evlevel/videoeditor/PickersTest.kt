/*
 * Starts SelectImageFileActivity and SelectVideoFileActivity under Robolectric with files written
 * into the shared public folders. The Compose test rule then counts the listed names, types into
 * the search field and taps entries. A pick is read back as the Intent that opens MainActivity
 * with the chosen path in "selectedMediaFilePath". A refused pick starts nothing. Video sizes come
 * from ShadowMediaMetadataRetriever values or exceptions registered by path, so the files need no
 * real content.
 */
package com.evlevel.videoeditor

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The image and video pickers, started by their Intents, over files made in the public folders. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun file(dir: String, name: String, bytes: Int = 10): File {
        val f = File(Environment.getExternalStoragePublicDirectory(dir), name)
        // Parent folders are created so nested names such as Sub/b.png can be written.
        f.parentFile!!.mkdirs()
        f.writeBytes(ByteArray(bytes))
        return f
    }

    private fun video(dir: String, name: String, width: Int, height: Int, rotation: Int): File {
        // 20000 bytes keeps each video above the picker's size cut-off: a 10000-byte file is left
        // out and a 10001-byte one is listed.
        val f = file(dir, name, 20000)
        ShadowMediaMetadataRetriever.addMetadata(f.path, METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(f.path, METADATA_KEY_VIDEO_HEIGHT, "$height")
        ShadowMediaMetadataRetriever.addMetadata(f.path, METADATA_KEY_VIDEO_ROTATION, "$rotation")
        return f
    }

    private fun <T : Activity> start(cls: Class<T>, beforeCreate: () -> Unit = {}): T = controller(cls, beforeCreate).get()

    private fun <T : Activity> controller(cls: Class<T>, beforeCreate: () -> Unit = {}): ActivityController<T> {
        val controller = Robolectric.buildActivity(cls, Intent(application.appContext, cls))
        // beforeCreate runs after the activity is built but before setup creates it, so a test can
        // change the files before the picker reads them.
        beforeCreate()
        controller.setup()
        // Waits for the composition to settle so the list is on screen before anything is counted.
        compose.waitForIdle()
        return controller
    }

    private fun assertOpensMain(activity: Activity, path: String?) {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // getStringExtra gives null when the extra is absent, which is what tapBack expects.
        assertEquals(path, next.getStringExtra("selectedMediaFilePath"))
    }

    private fun tapBack(activity: Activity) {
        // The first clickable node with this content description is taken as the back control. It
        // must open MainActivity with no path.
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst().performClick()
        assertOpensMain(activity, null)
    }

    private fun count(text: String) = compose.onAllNodesWithText(text)

    @Test
    fun imagePickerListsFiltersAndPicks() {
        // An upper-case extension is listed, so the picker's image match ignores case, unlike
        // String.isImage in HelpersTest.
        file(Environment.DIRECTORY_PICTURES, "a.JPG")
        val nested = file(Environment.DIRECTORY_PICTURES, "Sub/b.png")
        file(Environment.DIRECTORY_DCIM, "c.jpeg")
        file(Environment.DIRECTORY_MOVIES, "d.gif")
        file(Environment.DIRECTORY_PICTURES, "notes.txt")
        val activity = start(SelectImageFileActivity::class.java)

        // Pictures, its subfolder, DCIM and Movies are all scanned, and a text file is left out.
        for (name in listOf("a.JPG", "b.png", "c.jpeg", "d.gif")) count(name).assertCountEquals(1)
        count("notes.txt").assertCountEquals(0)

        // "sUB" keeps only b.png, whose name lacks those letters, so the filter matches the folder
        // path and ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("sUB")
        count("b.png").assertCountEquals(1)
        for (name in listOf("a.JPG", "c.jpeg", "d.gif")) count(name).assertCountEquals(0)

        count("b.png").onFirst().performClick()
        assertOpensMain(activity, nested.toString())
        tapBack(activity)
    }

    @Test
    fun imagePickerWithoutAPicturesFolderListsTheOtherFolders() {
        val photo = file(Environment.DIRECTORY_DCIM, "c.jpeg")
        val activity = start(SelectImageFileActivity::class.java) {
            // Pictures is deleted after the activity is built but before it is created, and the
            // picker still lists DCIM.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).deleteRecursively()
        }
        count("c.jpeg").onFirst().performClick()
        assertOpensMain(activity, photo.toString())
        tapBack(activity)
    }

    @Test
    fun videoPickerListsFiltersPicksAndRefusesAbove1080p() {
        // 1920×1080 with rotation 90 is accepted, so a rotated 1080p video counts as within the
        // limit.
        val portrait = video(Environment.DIRECTORY_MOVIES, "portrait.mp4", 1920, 1080, 90)
        video(Environment.DIRECTORY_DCIM, "Big.MP4", 2560, 1440, 0)
        file(Environment.DIRECTORY_PICTURES, "clip.avi", 10001)
        file(Environment.DIRECTORY_PICTURES, "tiny.mpg", 10000)
        // other.mov is left out despite its 20000 bytes, so .mov is not a listed extension.
        file(Environment.DIRECTORY_MOVIES, "other.mov", 20000)
        val controller = controller(SelectVideoFileActivity::class.java)
        val activity = controller.get() as FragmentActivity

        for (name in listOf("portrait.mp4", "Big.MP4", "clip.avi")) count(name).assertCountEquals(1)
        for (name in listOf("tiny.mpg", "other.mov")) count(name).assertCountEquals(0)
        // The two 20000-byte videos share this size label. clip.avi's 10001 bytes gives a
        // different one.
        count("大小: 0.02MB").assertCountEquals(2)

        compose.onNode(hasSetTextAction()).performTextInput("big")
        count("Big.MP4").assertCountEquals(1)
        count("portrait.mp4").assertCountEquals(0)
        count("Big.MP4").onFirst().performClick()
        compose.waitForIdle()
        val tag = "above 1080p not supported"
        // 2560×1440 is refused: nothing is started and a notice is shown instead.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        compose.onNodeWithText("抱歉，暂不支持1080P以上\n清晰度的视频").assertExists()
        // the user leaves the screen before the notice closes itself, then comes back
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        // After 3500 ms the notice fragment is gone even though the activity was stopped in the
        // meantime.
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        controller.start().resume()

        compose.onNode(hasSetTextAction()).performTextClearance()
        // Clearing the search brings back the full list.
        count("portrait.mp4").assertCountEquals(1)
        // The entry is scrolled into view first, since it may lie below the visible part of the
        // list.
        count("portrait.mp4").onFirst().performScrollTo().performClick()
        assertOpensMain(activity, portrait.toString())
        tapBack(activity)
    }

    @Test
    fun videoPickerOpensAFileWithoutSizesAndIgnoresAnUnreadableOne() {
        val bare = file(Environment.DIRECTORY_MOVIES, "bare.mp4", 20000)
        val broken = file(Environment.DIRECTORY_MOVIES, "broken.mp4", 20000)
        // The exception registered for this data source makes reading broken.mp4 fail.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.path), IllegalArgumentException("unreadable"))
        val activity = start(SelectVideoFileActivity::class.java)
        count("broken.mp4").onFirst().performClick()
        // Tapping an unreadable video starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        count("bare.mp4").onFirst().performClick()
        // A video with no registered sizes is still opened.
        assertOpensMain(activity, bare.toString())
    }
}
