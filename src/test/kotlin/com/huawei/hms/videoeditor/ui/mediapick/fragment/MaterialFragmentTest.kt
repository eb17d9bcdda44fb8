/*
 * Follows a material from the home screen to export. The test taps the home screen's Compose start
 * button and builds the MediaPickActivity from the intent it records. On the pick screen it checks
 * the tabs and pages built from MaterialsStore columns, downloads and selects a file, and imports
 * it into VideoClipsActivity. Export then sends an intent that is used to rebuild MainActivity,
 * which must show the exported path. createEmptyComposeRule lets the test query Compose nodes in
 * activities that Robolectric builds. NATIVE graphics mode lets Bitmap draw and compress real PNG
 * data.
 */
package com.huawei.hms.videoeditor.ui.mediapick.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.evlevel.videoeditor.MainActivity
import com.huawei.hms.videoeditor.ui.MaterialsStore
import com.huawei.hms.videoeditor.ui.R
import com.huawei.hms.videoeditor.ui.clickText
import com.huawei.hms.videoeditor.ui.idle
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity
import com.huawei.hms.videoeditor.ui.row
import com.huawei.hms.videoeditor.ui.runUntil
import com.huawei.hms.videoeditor.ui.tap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MaterialFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var store: MaterialsStore

    private lateinit var home: MainActivity

    @Before
    fun setUp() {
        store = MaterialsStore(tmp.newFolder("store"))
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The terms agreement is stored and the storage permissions are granted before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isTermsAgreed", "true").commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Two columns: Animals with 24 files (20 a page) of [size] bytes, Plants with 2. */
    private fun columns(size: Int = 1000) {
        // The Animals column has 24 files, so the grid shows 20 on its first page. Its size
        // parameter lets the download test set how many chunks there are.
        store.column("materials/Animals", 24, "animal", "dat", size)
        store.column("materials/Plants", 2, "plant")
    }

    /** The home page's start button, then the pick screen it opens. */
    private fun openPickScreen(): MediaPickActivity {
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Clicking the home button only records the start request, so the pick screen has to be
        // built from that intent by hand.
        compose.onNodeWithText("开始使用").performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MediaPickActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MediaPickActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The pick screen holds exactly one fragment, and its pager pages are tagged "f" followed by
     * their index.
     */
    private fun MediaPickActivity.page(index: Int) = supportFragmentManager.fragments.single().childFragmentManager
        .findFragmentByTag("f$index")!!.requireView().findViewById<RecyclerView>(R.id.pager_recycler_view)

    private fun MediaPickActivity.tabNames(): List<CharSequence> {
        val tabs = findViewById<ViewGroup>(R.id.tab_top_layout).getChildAt(0) as ViewGroup
        return (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text }
    }

    private fun RecyclerView.name(position: Int) = row(position).findViewById<TextView>(R.id.item_name).text

    @Test
    fun thePickScreenShowsOneTabPerColumnAndAGridOfTheColumnsFiles() {
        columns()
        val pick = openPickScreen()
        assertEquals(listOf("Animals", "Plants"), pick.tabNames())
        assertEquals(20, pick.page(0).adapter!!.itemCount)
        assertEquals("animal00.dat", pick.page(0).name(0))

        // the same column list again, to the view made when the page is attached again
        val page = pick.supportFragmentManager.fragments.single()
        // Detaching and attaching the fragment recreates its view. The tabs have to be filled
        // again from the column list it already holds.
        pick.supportFragmentManager.beginTransaction().detach(page).commitNow()
        pick.supportFragmentManager.beginTransaction().attach(page).commitNow()
        idle()
        assertEquals(listOf("Animals", "Plants"), pick.tabNames())
    }

    @Test
    fun changingTabChangesPage() {
        columns()
        val pick = openPickScreen()
        clickText(pick, "Plants")
        // A tab tap moves the ViewPager2 to the tab's index.
        assertEquals(1, pick.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        assertEquals(listOf("plant00.dat", "plant01.dat"), (0..1).map { pick.page(1).name(it).toString() })
    }

    @Test
    fun scrollingLoadsTheNextPage() {
        columns()
        val grid = openPickScreen().page(0)
        // Scrolling well past the end triggers the load of the remaining 4 files, which brings the
        // count from 20 to 24.
        grid.scrollBy(0, 100_000)
        idle()
        assertEquals(24, grid.adapter!!.itemCount)
    }

    @Test
    fun tappingAFileDownloadsItShowingProgressThenSelectsIt() {
        // Each file is 4 × 65536 bytes, so one 64 KB chunk makes the progress 25%. runUntil stops
        // there, before the download completes.
        columns(4 * 65_536)
        val pick = openPickScreen()
        val grid = pick.page(0)
        grid.tap(0)
        val progress = grid.row(0).findViewById<ProgressBar>(R.id.item_progress)
        runUntil { progress.progress == 25 }
        assertEquals(View.VISIBLE, progress.visibility)
        idle()
        // "materials" appears twice because the store's column id begins with "materials/" and
        // downloads go under filesDir/materials.
        assertTrue(File(pick.filesDir, "materials/materials/Animals/animal00.dat").isFile)
        assertEquals(View.GONE, grid.row(0).findViewById<View>(R.id.item_progress).visibility)
        assertEquals(View.VISIBLE, grid.row(0).findViewById<View>(R.id.item_select).visibility)
        // The import button becomes enabled once a file is selected. viewWithText fails unless
        // exactly one view carries the text.
        assertTrue(viewWithText(pick, pick.getString(R.string.kit_stub_import)).isEnabled)
    }

    private fun viewWithText(pick: MediaPickActivity, text: String) =
        com.huawei.hms.videoeditor.ui.viewsWithText(pick.window.decorView, text).single()

    @Test
    fun aMissingFolderShowsTheErrorTextAndTappingItRetries() {
        val pick = openPickScreen()
        val error = pick.findViewById<View>(R.id.error_layout)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(pick.getString(R.string.kit_stub_no_materials), pick.findViewById<TextView>(R.id.error_text).text)
        columns()
        error.performClick()
        idle()
        assertEquals(View.INVISIBLE, error.visibility)
        assertEquals(listOf("Animals", "Plants"), pick.tabNames())
    }

    @Test
    fun aPickedMaterialOpensTheEditorWhoseExportTheAppShowsAsFinished() {
        // This is a real 64×48 blue PNG, so the exported file can be compared byte for byte with
        // the original.
        val picture = File(store.root, "materials/Photos/sky.png").apply { parentFile!!.mkdirs() }
        picture.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val pick = openPickScreen()
        pick.page(0).tap(0)
        idle()
        clickText(pick, pick.getString(R.string.kit_stub_import))
        val editorIntent = shadowOf(pick).nextStartedActivity
        assertEquals(VideoClipsActivity::class.java.name, editorIntent.component!!.className)
        val editor = Robolectric.buildActivity(VideoClipsActivity::class.java, editorIntent).setup().get()
        idle()

        clickText(editor, editor.getString(R.string.kit_stub_export))
        // The export's result intent carries the output path in its "mediaPath" extra.
        val finished: Intent = shadowOf(home).nextStartedActivity
        val exported = File(finished.getStringExtra("mediaPath")!!)
        // The exported file must match the picked picture byte for byte.
        assertArrayEquals(picture.readBytes(), exported.readBytes())

        Robolectric.buildActivity(MainActivity::class.java, finished).setup()
        idle()
        // The exported path appears after work that does not finish within a single idle. The loop
        // therefore idles the main looper every 100 ms of real time, for at most 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText(exported.path).fetchSemanticsNodes().isEmpty()
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        compose.onNodeWithText(exported.path).assertExists()
    }
}
