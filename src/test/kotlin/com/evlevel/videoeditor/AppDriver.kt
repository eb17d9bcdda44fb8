package com.evlevel.videoeditor

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.content.FileProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the app under Robolectric as a user would: lets time pass, reads what is on screen
 * (views and Compose nodes, dialogs included) and taps it.
 */
object AppDriver {

    /** Lets [ms] of app time pass in small steps, the same real time passing for background threads. */
    fun settle(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(20, left)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
    }

    /** Lets time pass until [condition] holds, at most [ms] of app time; returns whether it held. */
    fun waitFor(ms: Long = 10000, condition: () -> Boolean): Boolean {
        var left = ms
        while (!condition()) {
            if (left <= 0) return false
            settle(20)
            left -= 20
        }
        return true
    }

    /** The activity's window and the shown dialogs' windows, bottom first. */
    fun roots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && it.window != null }.map { it.window!!.decorView }

    /** Every text on screen: TextViews and Compose texts, in drawing order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        roots(activity).forEach { root ->
            views(root).forEach { view ->
                if (view is TextView && view.isShown && view.text.isNotEmpty()) out.add(view.text.toString())
                if (view is ViewRootForTest) nodes(view.semanticsOwner.unmergedRootSemanticsNode).forEach { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                }
            }
        }
        return out
    }

    /** Taps what shows [text]: a view showing it, or the Compose node around it that takes clicks. */
    fun tap(activity: Activity, text: String) {
        roots(activity).reversed().forEach { root ->
            views(root).forEach { view ->
                if (view is TextView && view.isShown && view.text.toString() == text) {
                    // a touch lands on the nearest view that takes clicks, as on a device
                    var clickable: View = view
                    while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
                    clickable.performClick()
                    settle(100)
                    return
                }
                if (view is ViewRootForTest) nodes(view.semanticsOwner.unmergedRootSemanticsNode).forEach { node ->
                    if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
                        var clickable: SemanticsNode? = node
                        while (clickable != null && SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
                        checkNotNull(clickable) { "\"$text\" takes no clicks" }.config[SemanticsActions.OnClick].action!!.invoke()
                        settle(100)
                        return
                    }
                }
            }
        }
        throw AssertionError("\"$text\" is not on screen: ${texts(activity)}")
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, while each Robolectric test has
     * its own storage folders: forget them before a test that shares files.
     */
    fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
