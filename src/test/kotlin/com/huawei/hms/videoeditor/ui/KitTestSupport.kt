package com.huawei.hms.videoeditor.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Points the kit's materials store at [root] and fills it: each column a folder of files. */
class MaterialsStore(val root: File) {
    init {
        System.setProperty(MaterialsCloudDataManager.ROOT_PROPERTY, root.path)
    }

    /** Writes [count] files of [size] bytes, named name00.ext, name01.ext ..., into the column folder [id]. */
    fun column(id: String, count: Int, name: String = "item", ext: String = "dat", size: Int = 1000): File {
        val dir = File(root, id).apply { mkdirs() }
        repeat(count) { File(dir, "%s%02d.%s".format(name, it, ext)).writeBytes(ByteArray(size) { b -> b.toByte() }) }
        return dir
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs main-thread tasks one at a time until [done] holds. */
fun runUntil(done: () -> Boolean) {
    repeat(500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).runOneTask()
    }
    throw AssertionError("condition not reached")
}

fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

fun RecyclerView.tap(position: Int) {
    scrollToPosition(position)
    idle()
    row(position).performClick()
}

/** The views under [root] whose text contains [text]. */
fun viewsWithText(root: android.view.View, text: String): List<android.widget.TextView> = when (root) {
    is android.widget.TextView -> if (root.text.contains(text)) listOf(root) else emptyList()
    is android.view.ViewGroup -> (0 until root.childCount).flatMap { viewsWithText(root.getChildAt(it), text) }
    else -> emptyList()
}

/** Taps the one shown view of [activity] whose text contains [text]. */
fun clickText(activity: android.app.Activity, text: String) {
    viewsWithText(activity.window.decorView, text).single { it.isShown }.performClick()
    idle()
}
