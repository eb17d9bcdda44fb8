/*
 * Robolectric tests that show each dialog fragment on a plain AppCompatActivity and drive it
 * through the Compose test rule. They check what it reports to its listener, what it stores
 * through TinyDB and whether it closes. show packs arguments into the dialog's Bundle and waits
 * for Compose; enterText and pickColour build on it for the text dialog. calls collects every
 * listener call in order, so each test can check exactly what was reported.
 */
package com.evlevel.videoeditor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyNotDefined
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.DialogFragment
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView

/** Each dialog shown by a caller activity with the arguments its onCreateView reads. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * An empty Compose rule launches no activity; it finds the dialogs' Compose content and waits
     * for it to become idle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * setup() takes the activity through create, start and resume before any dialog is shown on
     * it.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val tinyDB by lazy { TinyDB(application.appContext) }
    /**
     * Each listener call as a list of its arguments, in call order.
     */
    private val calls = ArrayList<List<Any>>()

    /**
     * Only String, Long, Int and Boolean values go into the Bundle; a value of any other type is
     * skipped.
     */
    private fun <T : DialogFragment> show(dialog: T, tag: String, vararg args: Pair<String, Any>): T {
        dialog.arguments = Bundle().apply {
            for ((key, value) in args) when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
            }
        }
        dialog.show(activity.supportFragmentManager, tag)
        compose.waitForIdle()
        return dialog
    }

    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    /** The system back button leaves the dialog shown under [tag] open. */
    private fun assertBackKeepsOpen(tag: String) {
        // onBackPressed on the dialog stands for the system back key; it passes only if the dialog
        // is still showing once Compose is idle.
        val dialog = (shown(tag) as DialogFragment).requireDialog()
        dialog.onBackPressed()
        compose.waitForIdle()
        assertTrue(tag, dialog.isShowing)
    }

    private fun click(text: String) {
        // onNodeWithText fails unless exactly one node shows the text.
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * Depth-first with the root before its children, keeping views of the class or a subclass.
     */
    private fun <T : View> views(root: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(root)) listOf(cls.cast(root)) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), cls) } } ?: emptyList())

    /**
     * Shows the text dialog with the fixed ID id1 and records both listener callbacks into calls.
     */
    private fun enterText(existingText: String, oldTextColor: Long): df_enter_text {
        val dialog = df_enter_text()
        dialog.initListener(object : TextListener {
            override fun onTextEntered(inputText: String, inputTextColor: Long, id: String) {
                calls.add(listOf(inputText, inputTextColor, id))
            }
            override fun onTextChanged(newText: String, oldText: String, newTextColor: Long, oldTextColor: Long, id: String) {
                calls.add(listOf(newText, oldText, newTextColor, oldTextColor, id))
            }
        })
        return show(dialog, "enter text", "existingText" to existingText, "oldTextColor" to oldTextColor, "ID" to "id1")
    }

    /** Opens the colour picker, checks it starts at [argb], sets [channels] and chooses. */
    private fun pickColour(argb: List<Int>, channels: List<Int>) {
        // Matches the one node that takes clicks, has no role and is not a text field; onNode
        // fails if none or several match.
        compose.onNode(hasClickAction() and keyNotDefined(SemanticsProperties.Role) and !hasSetTextAction()).performClick()
        compose.waitForIdle()
        val picker = ShadowDialog.getLatestDialog() as ColorPicker
        val bars = views(picker.window!!.decorView, SeekBar::class.java)
        // The picker's bars are in alpha, red, green, blue order, so the starting colour is read
        // from their progress.
        assertEquals(argb, bars.map { it.progress })
        bars.forEachIndexed { i, bar -> bar.progress = channels[i] }
        views(picker.window!!.decorView, Button::class.java).single { it.text == "选择" }.performClick()
        compose.waitForIdle()
        assertFalse(picker.isShowing)
    }

    @Test
    fun enterTextReportsNewTextWithNewId() {
        enterText("", 0L)
        assertBackKeepsOpen("enter text")
        compose.onNode(hasSetTextAction()).performTextInput("水印")
        click("完成")
        val (text, colour, id) = calls.single()
        // Colour 0 on input is reported as opaque red, 0xFFFF0000, matching the picker's start of
        // 255, 255, 0, 0.
        assertEquals(listOf("水印", 0xFFFF0000), listOf(text, colour))
        // A new text gets a fresh ten-character ID of letters and digits instead of the passed
        // id1.
        assertTrue((id as String).matches(Regex("[0-9A-Za-z]{10}")))
        assertNull(shown("enter text"))
    }

    @Test
    fun enterTextChangesTextAndColourOrClosesSilently() {
        enterText("", 0L)
        pickColour(listOf(255, 255, 0, 0), listOf(255, 0, 0, 255))
        // Changing the colour and then closing reports nothing.
        click("关闭")
        assertTrue(calls.isEmpty())
        assertNull(shown("enter text"))

        enterText("旧", 0x80102030)
        compose.onNodeWithText("旧").assertExists()
        // 0x80102030 splits into 128, 16, 32, 48; choosing 255, 0, 128, 0 gives 0xFF008000.
        pickColour(listOf(128, 16, 32, 48), listOf(255, 0, 128, 0))
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("新")
        click("完成")
        // An edit reports new text, old text, new colour, old colour and the passed ID.
        assertEquals(listOf("新", "旧", 0xFF008000, 0x80102030, "id1"), calls.single())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun helpMenuOpensEachHelpThatStoresItsChoice() {
        // The text help's flag starts at true, so tapping its checkbox must turn it to false; the
        // image help's flag starts missing and turns to true.
        tinyDB.putString("helpTextDisplayNoMore", "true")
        show(df_help_menu(), "help menu")
        assertBackKeepsOpen("help menu")
        click("图片水印操作说明")
        // Choosing an entry closes the menu and shows that help under the tag help text.
        assertNull(shown("help menu"))
        assertTrue(shown("help text") is df_help_image)
        assertBackKeepsOpen("help text")
        click("不再自动显示此说明")
        click("关闭")
        assertEquals("true", tinyDB.getString("helpImageDisplayNoMore"))

        show(df_help_menu(), "help menu")
        click("文字水印操作说明")
        assertTrue(shown("help text") is df_help_text)
        assertBackKeepsOpen("help text")
        click("不再自动显示此说明")
        click("关闭")
        assertEquals("false", tinyDB.getString("helpTextDisplayNoMore"))
        assertNull(shown("help text"))
    }

    @Test
    fun videoPlayerPlaysThePathAndCloses() {
        val dialog = show(df_videoplayer(), "video", "videoPath" to "/tmp/v.mp4", "mediaDisplayWidth" to 320, "mediaDisplayHeight" to 180)
        val video = views(dialog.requireView(), VideoView::class.java).single()
        val shadow = shadowOf(video) as ShadowVideoView
        assertEquals("/tmp/v.mp4", shadow.videoPath)
        // START means the dialog called start on the video view after setting its path.
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        assertEquals(listOf(320, 180), listOf(video.layoutParams.width, video.layoutParams.height))
        assertBackKeepsOpen("video")
        // The close control is the clickable node whose content description is empty.
        compose.onNode(hasContentDescription("") and hasClickAction()).performClick()
        compose.waitForIdle()
        assertNull(shown("video"))
    }

    @Test
    fun storageAccessGoesToSettingsOrBack() {
        val app = shadowOf(activity.application)
        AppUtils.requestAndroidRFileAccess(activity.supportFragmentManager)
        compose.waitForIdle()
        assertBackKeepsOpen("request file access")
        click("立即前往")
        // nextStartedActivity removes the intent it returns, so the later null check sees only
        // activities started after this one.
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", app.nextStartedActivity.action)
        assertNull(shown("request file access"))

        AppUtils.requestAndroidRFileAccess(activity.supportFragmentManager)
        compose.waitForIdle()
        click("返回我的下载")
        // The back-to-downloads choice starts no activity.
        assertNull(app.nextStartedActivity)
        assertNull(shown("request file access"))
    }

    @Test
    fun notificationConfirmStoresShowNoMoreCancelOnlyCloses() {
        // a confirms and b cancels; each dialog is shown under a tag equal to its type.
        for (type in listOf("a", "b")) {
            val dialog = show(df_notification(), type, "notificationType" to type, "title" to "标题",
                "confirmButtonText" to "确定", "cancelButtonText" to "取消", "showNoMore" to true)
            // The listener is set after showing but before any click below.
            dialog.initListener(object : NotificationListener {
                override fun onNotificationConfirmed(notificationType: String) {
                    calls.add(listOf(notificationType))
                }
            })
            click("不再显示此提示")
            click(if (type == "a") "确定" else "取消")
            assertNull(shown(type))
        }
        // Only the confirmed type reaches the listener.
        assertEquals(listOf(listOf("a")), calls)
        assertEquals("true", tinyDB.getString("showNoMore_a"))
        // Cancel stores nothing even with show-no-more ticked; TinyDB reads a missing key as "".
        assertEquals("", tinyDB.getString("showNoMore_b"))
    }
}
