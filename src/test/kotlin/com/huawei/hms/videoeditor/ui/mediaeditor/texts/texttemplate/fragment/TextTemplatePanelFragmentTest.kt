/*
 * Exercises the text-template panel inside VideoClipsActivity, opened with one picked image file.
 * Templates come from two MaterialsStore columns inside a single column folder. The panel shows
 * one tab and one ViewPager2 page of grid rows per column. A tapped row's file is downloaded under
 * filesDir/materials and becomes an asset on the timeline's template lane. Each test opens the
 * panel through its menu text, then checks the pages, the lane's assets and the toasts.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.videoeditor.ui.MaterialsStore
import com.huawei.hms.videoeditor.ui.R
import com.huawei.hms.videoeditor.ui.clickText
import com.huawei.hms.videoeditor.ui.common.EditorManager
import com.huawei.hms.videoeditor.ui.common.bean.MediaData
import com.huawei.hms.videoeditor.ui.idle
import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity
import com.huawei.hms.videoeditor.ui.row
import com.huawei.hms.videoeditor.ui.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TextTemplatePanelFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var store: MaterialsStore

    private lateinit var activity: VideoClipsActivity

    @Before
    fun setUp() {
        store = MaterialsStore(tmp.newFolder("store"))
        // An empty file with a .png name is enough to open the editor with one clip.
        val clip = tmp.newFile("clip.png")
        val intent = Intent(ApplicationProvider.getApplicationContext(), VideoClipsActivity::class.java)
            .putParcelableArrayListExtra("select_result", arrayListOf(MediaData(clip.path, 1)))
        activity = Robolectric.buildActivity(VideoClipsActivity::class.java, intent).setup().get()
        idle()
    }

    private fun columns() {
        // There are two columns, "Basic" with 3 files of 1000 bytes and "Fancy" with 2.
        store.column("110000000000000026/Basic", 3, "tpl")
        store.column("110000000000000026/Fancy", 2, "fancy")
    }

    /**
     * The replace flag decides which menu text is clicked, the replace entry or the plain template
     * entry.
     */
    private fun openPanel(replace: Boolean = false) =
        clickText(activity, activity.getString(if (replace) R.string.kit_stub_replace_template else R.string.text_second_menu_text_template))

    /**
     * single() fails if no panel, or more than one, is attached.
     */
    private fun panel() = activity.supportFragmentManager.fragments.filterIsInstance<TextTemplatePanelFragment>().single()

    /**
     * ViewPager2's fragment adapter tags each page "f" followed by its item id, which defaults to
     * its position.
     */
    private fun page(index: Int) = panel().childFragmentManager.findFragmentByTag("f$index")!!.requireView()
        .findViewById<RecyclerView>(R.id.pager_recycler_view)

    /**
     * Each position is scrolled into view first, because row() needs a bound view holder there.
     */
    private fun names(grid: RecyclerView) = (0 until grid.adapter!!.itemCount).map {
        grid.scrollToPosition(it)
        idle()
        grid.row(it).findViewById<TextView>(R.id.item_name).text.toString()
    }

    private val templates get() = EditorManager.getInstance().timeLine.templateLane.assets

    /**
     * Downloads mirror the store's folder layout under filesDir/materials.
     */
    private fun downloaded(name: String) = File(activity.filesDir, "materials/110000000000000026/Basic/$name").path

    @Test
    fun thePanelShowsOneTabPerColumnAndAGridPerColumn() {
        columns()
        openPanel()
        // The tab layout's first child is the group that holds one text view per column.
        val tabs = activity.findViewById<ViewGroup>(R.id.tab_top_layout).getChildAt(0) as ViewGroup
        assertEquals(listOf("Basic", "Fancy"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text })
        assertEquals(listOf("tpl00.dat", "tpl01.dat", "tpl02.dat"), names(page(0)))
        // Tapping the "Fancy" tab moves the pager to page 1, so that page's fragment exists when
        // the test looks it up.
        clickText(activity, "Fancy")
        assertEquals(listOf("fancy00.dat", "fancy01.dat"), names(page(1)))
    }

    @Test
    fun tappingATemplateDownloadsItAndAddsItAtThePlayhead() {
        columns()
        // The playhead is set before the panel opens, so the new template must start at 1500.
        EditorManager.getInstance().timeLine.currentTime = 1500
        openPanel()
        page(0).tap(0)
        idle()
        assertEquals(1, templates.size)
        assertEquals(downloaded("tpl00.dat"), templates[0].path)
        assertTrue(File(templates[0].path).isFile)
        assertEquals(1500, templates[0].startTime)
    }

    @Test
    fun anotherTemplateReplacesThePanelsOneAndTappingTheSelectedOneRemovesIt() {
        columns()
        openPanel()
        page(0).tap(0)
        idle()
        // A tap on a second template replaces the panel's first one rather than adding another, so
        // the lane ends with only tpl01.
        page(0).tap(1)
        idle()
        assertEquals(listOf(downloaded("tpl01.dat")), templates.map { it.path })
        // Tapping the template that is already selected removes it and leaves the lane empty.
        page(0).tap(1)
        idle()
        assertEquals(0, templates.size)
    }

    @Test
    fun replaceModeSwapsTheSelectedTemplateInPlace() {
        columns()
        openPanel()
        page(0).tap(0)
        idle()
        // Confirm closes the first panel and keeps the template, so replace mode has an existing
        // asset to swap.
        activity.findViewById<View>(R.id.iv_certain).performClick()
        idle()
        val old = templates.single()
        openPanel(replace = true)
        page(0).tap(2)
        idle()
        val swapped = templates.single()
        assertEquals(downloaded("tpl02.dat"), swapped.path)
        // The swapped template keeps the start and end times of the one it replaced.
        assertEquals(old.startTime, swapped.startTime)
        assertEquals(old.endTime, swapped.endTime)
    }

    @Test
    fun aFailedDownloadShowsTheToastAndLeavesTheListRight() {
        columns()
        openPanel()
        page(0).tap(0)
        idle()
        // The source of tpl01 is removed after a successful first download, so the next download
        // fails.
        File(store.root, "110000000000000026/Basic/tpl01.dat").delete()
        page(0).tap(1)
        idle()
        assertEquals(activity.getString(R.string.result_illegal), ShadowToast.getTextOfLatestToast())
        // After the failure, the grid still lists all three templates in their original order.
        assertEquals(listOf("tpl00.dat", "tpl01.dat", "tpl02.dat"), names(page(0)))
    }

    @Test
    fun confirmClosesThePanel() {
        columns()
        openPanel()
        activity.findViewById<View>(R.id.iv_certain).performClick()
        idle()
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<TextTemplatePanelFragment>().size)
        // After the panel closes, the template menu entry is visible again.
        assertTrue(viewsShown(activity.getString(R.string.text_second_menu_text_template)))
    }

    private fun viewsShown(text: String) =
        com.huawei.hms.videoeditor.ui.viewsWithText(activity.window.decorView, text).any { it.isShown }

    @Test
    fun anEmptyFolderShowsTheErrorTextAndTappingItRetries() {
        // The column folder exists but is empty, so no columns load and the panel shows the error
        // text.
        File(store.root, "110000000000000026").mkdirs()
        openPanel()
        val error = activity.findViewById<View>(R.id.error_layout)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.kit_stub_no_materials), activity.findViewById<TextView>(R.id.error_text).text)
        columns()
        error.performClick()
        idle()
        // In this panel a reload hides the error layout as INVISIBLE, whereas the music list uses
        // GONE.
        assertEquals(View.INVISIBLE, error.visibility)
        assertEquals(listOf("tpl00.dat", "tpl01.dat", "tpl02.dat"), names(page(0)))
    }
}
