/*
 * Calls the app's helper functions directly, outside any screen, using an activity built with
 * Robolectric only when first needed. Their results are checked pixel by pixel, Intent by Intent
 * or value by value. Native graphics mode makes Bitmap and Canvas produce real pixels, which
 * rowBands and the alpha checks depend on. Files written by the watermark helpers land in the
 * external files directory, whose path filesDir reads from application.appContext on each access.
 */
package com.evlevel.videoeditor

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evlevel.videoeditor.TTAdUtils.StringUtils
import com.evlevel.videoeditor.TTAdUtils.TToast
import io.ktor.network.tls.TLSAlertLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** The helpers, called as a caller would with own input; drawing is native. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HelpersTest {
    /**
     * Being lazy, the activity is only built by tests that touch it; displayScaleBucketsTheDensity
     * never does.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val filesDir get() = application.appContext.getExternalFilesDir(null).toString()

    /** Rows of [bmp] holding a pixel of [colour], as runs of consecutive rows. */
    private fun rowBands(bmp: Bitmap, colour: Int): Int {
        // Three text lines separated by blank rows give 3. Lines whose pixels touch merge into one
        // band, so matching the line count also shows the lines are drawn apart.
        var bands = 0
        var inBand = false
        for (y in 0 until bmp.height) {
            val hit = (0 until bmp.width).any { bmp.getPixel(it, y) == colour }
            if (hit && !inBand) bands++
            inBand = hit
        }
        return bands
    }

    @Test
    fun textWatermarkIsDrawnOneLinePerBreakInItsColour() {
        val mark = watermark(null, "Ab\n中文\n12", 0xFF00C000)
        mark.ID = "w1"
        val path = mark.convertTextToBitmap(1f, activity)
        // The file name is built from the watermark's ID: ID "w1" gives textWatermarkImagew1.png
        // in the external files directory.
        assertEquals("$filesDir/textWatermarkImagew1.png", path)
        val bmp = BitmapFactory.decodeFile(path)
        // The colour is compared as the exact opaque ARGB value, so only pixels drawn in the
        // watermark's own colour are counted.
        assertEquals(3, rowBands(bmp, 0xFF00C000.toInt()))
        // The bitmap kept on the watermark has the same width as the one written to the file.
        assertEquals(bmp.width, mark.bitmap!!.width)
        // a small display proportion, and an empty last line, leave every line inside the image
        for ((text, proportion, lines) in listOf(Triple("Ab\n中文\n12", 0.1f, 3), Triple("Ab\n", 1f, 1))) {
            val small = BitmapFactory.decodeFile(watermark(null, text, 0xFF00C000).convertTextToBitmap(proportion, activity))
            // The text serves as the assertion message, so a failure names the case. With "Ab\n",
            // the empty last line adds no band.
            assertEquals(text, lines, rowBands(small, 0xFF00C000.toInt()))
        }
    }

    @Test
    fun addTransparencyWritesEachWatermarkWithItsAlpha() {
        val marks = arrayListOf(0.4f, 0f).map { share ->
            watermark(null, "", 0L).apply {
                bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                transparency = share
            }
        }
        val result = AppUtils.addTransparency(ArrayList(marks))
        // Alpha is 255 × (1 − transparency): 0.4 gives 255 × 0.6 = 153, and 0 leaves the pixel
        // opaque at 255.
        assertEquals(listOf(153, 255), result.map { Color.alpha(it.bitmap!!.getPixel(1, 1)) })
        result.forEachIndexed { i, mark ->
            assertEquals("$filesDir/watermarkWithTransparency${i + 1}.png", mark.filePath)
            // The PNG on disk keeps the same alpha as the bitmap in memory.
            assertEquals(Color.alpha(mark.bitmap!!.getPixel(0, 0)), Color.alpha(BitmapFactory.decodeFile(mark.filePath).getPixel(0, 0)))
        }
    }

    @Test
    fun appUtilsTextAndColourRules() {
        assertEquals(Color.RED, AppUtils.getColor("#FF0000").toArgb())
        // The eight-digit form is read as AARRGGBB, so 0x80 becomes the alpha. A string that is
        // not a colour throws IllegalArgumentException.
        assertEquals(0x8000FF00.toInt(), AppUtils.getColor("#8000FF00").toArgb())
        assertThrows(IllegalArgumentException::class.java) { AppUtils.getColor("red-ish") }

        val random = AppUtils.randomString(10L)
        assertTrue(random.matches(Regex("[0-9A-Za-z]{10}")))
        // Two calls differ because each draws afresh from 62 characters. A length of 0 yields an
        // empty string rather than failing.
        assertNotEquals(random, AppUtils.randomString(10L))
        assertEquals("", AppUtils.randomString(0L))

        assertEquals(listOf(false, true, true, false), listOf("abc 1", "ab中", "问号？", "a|b").map { AppUtils.isContainChinese(it) })
        // An empty string throws instead of returning false.
        assertThrows(Exception::class.java) { AppUtils.isContainChinese("") }
        // Full-width comma, full stop and dash count as punctuation. A Latin letter and a Chinese
        // ideograph do not.
        assertEquals(listOf(true, true, true, false, false), listOf('，', '。', '—', 'a', '中').map { AppUtils.isChinesePunctuation(it) })

        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), AppUtils.getTimestamp("yyyy-MM-dd"))
    }

    @Test
    fun appUtilsPackagesShareAndTexts() {
        val pm = activity.packageManager
        shadowOf(pm).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // isPackageInstalled sees only packages installed through the shadow package manager.
        assertTrue(AppUtils.isPackageInstalled("com.tencent.mm", pm))
        assertFalse(AppUtils.isPackageInstalled("com.smile.gifmaker", pm))

        val file = File(filesDir, "out.mp4").apply { writeBytes(ByteArray(8)) }
        AppUtils.sendFileToWechat(file.path, activity, "video/*")
        val sent = shadowOf(activity).nextStartedActivity
        // The expected URI is the FileProvider authority, then the external_files root, then the
        // file name.
        val uri = Uri.parse("content://com.evlevel.videoeditor.EvlevelFileProvider/external_files/out.mp4")
        assertEquals(listOf(Intent.ACTION_SEND, uri, "video/*", uri), listOf(sent.action, sent.data, sent.type, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))
        // The read grant lets the receiving app open the content URI.
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        AppUtils.sendFileToWechat("$filesDir/missing.mp4", activity, "video/*")
        // For a missing file, nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)

        for ((show, message) in listOf<Pair<(AppCompatActivity) -> Unit, Int>>(
            AppUtils::showAgreement to R.string.agreement_text, AppUtils::showPrivacyPolicy to R.string.privacyPolicy_text)) {
            show(activity)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog's message is the string resource, word for word.
            assertEquals(activity.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            val close = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            assertEquals("关闭", close.text.toString())
            close.performClick()
            // Dismissal is posted to the main looper, so the looper must be idled before isShowing
            // turns false.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun displayScaleBucketsTheDensity() {
        val app = RuntimeEnvironment.getApplication() as application
        val buckets = listOf(640, 485, 484, 300, 299, 100, 99).map { dpi ->
            Configuration(app.resources.configuration).apply { densityDpi = dpi }.also { app.adjustDisplayScale(it) }.densityDpi
        }
        // Buckets: 485 and above become 500, 300 to 484 become 300, and 100 to 299 become 200.
        // Below 100 is left as is, so 99 stays 99.
        assertEquals(listOf(500, 500, 300, 300, 200, 200, 99), buckets)
        app.adjustDisplayScale(Configuration(app.resources.configuration).apply { densityDpi = 420 })
        // The bucketed value is also applied to the application's own resources: 420 ends as 300.
        assertEquals(300, app.resources.configuration.densityDpi)
        // A null configuration must be accepted without throwing.
        app.adjustDisplayScale(null)
    }

    @Test
    @Config(qualifiers = "440dpi")
    fun smallUtilities() {
        // reset clears any Toast kept from earlier calls, so the first null-context call has
        // nothing to reuse.
        TToast.reset()
        TToast.show(null, "none")
        // With a null context and no earlier toast, nothing is shown.
        assertEquals(0, ShadowToast.shownToastCount())
        TToast.show(activity, null)
        // A null text is shown as the word "null".
        assertEquals("null", ShadowToast.getTextOfLatestToast())
        val toast = ShadowToast.getLatestToast()
        TToast.show(null, "again")
        // The null-context call reuses the same Toast object with new text and shows it again, so
        // the count reaches 2.
        assertEquals(listOf(2, toast, "again"), listOf(ShadowToast.shownToastCount(), ShadowToast.getLatestToast(), ShadowToast.getTextOfLatestToast()))

        assertEquals(
            listOf("0 B", "0 B", "1023 B", "1 KB", "1.5 KB", "2.5 MB", "1 GB", "1 TB"),
            listOf(0L, -5L, 1023L, 1024L, 1536L, 2621440L, 1L shl 30, 1L shl 40).map { StringUtils.bytesToHuman(it) })

        // At 440 dpi one dp is 2.75 px. 10 dp gives 27.5, which becomes 27; 27 px gives 9.8, which
        // becomes 9. Both conversions truncate.
        assertEquals(listOf(27, 9), listOf(10.toPx(), 27.toDp()))

        // Only lower-case extensions count, so f.JPG is rejected, as is a video extension.
        assertEquals(listOf(true, true, true, true, false, false), listOf("a.jpg", "b.jpeg", "c.gif", "d.png", "e.mp4", "f.JPG").map { it.isImage() })

        assertEquals(listOf(TLSAlertLevel.WARNING, TLSAlertLevel.FATAL), listOf(1, 2).map { TLSAlertLevel.byCode(it) })
        // Only codes 1 and 2 map to a level. Every other code tried, negative or above a byte,
        // throws.
        for (code in listOf(0, 3, 255, 256, -1)) assertThrows(IllegalArgumentException::class.java) { TLSAlertLevel.byCode(code) }
    }
}
