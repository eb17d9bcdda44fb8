/*
 * Drives MainActivity through the export-finished flow under Robolectric. Each test stores the
 * agreed terms and starts the activity with a file path in its Intent. It then waits for the timed
 * notice to give way to the result screen, taps the screen's buttons and inspects the Intents they
 * start. exportScreen is the shared entry. tapOpens reads back each launch from Robolectric's
 * queue of started activities. Sharing targets are present or absent per test, depending on which
 * package names are installed in the shadow package manager.
 */
package com.evlevel.videoeditor

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.evlevel.videoeditor.douyinapi.DouYinEntryActivity
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** MainActivity started with an exported file shows the notice, then the export-finished screen and its buttons. */
@RunWith(RobolectricTestRunner::class)
class ExportScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun agreedAndStarted() {
        AppDriver.forgetFileProviderRoots()
        // With the flag stored as "true", MainActivity skips the agreement fragment that
        // MainActivityTest sees on a first start. onCreate is then run again so the application's
        // start-up runs with the flag already in place.
        TinyDB(app).putString("isTermsAgreed", "true")
        (app as application).onCreate()
    }

    /**
     * Registers a bare PackageInfo under the name, which is enough for the app's installed-package
     * check to find it. Until it is called, no sharing target exists in the test's package
     * manager.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    private fun exportScreen(path: String): MainActivity {
        val started = System.nanoTime()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("mediaPath", path))
        var notice: Fragment? = null
        // The callback is registered before setup because the notice is created while the activity
        // starts and is gone again by the time waitFor returns. The false limits it to this
        // manager's own fragments, not their children.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f.tag == "export finished") notice = f
            }
        }, false)
        val main = controller.setup().get()
        // the notice stays about 3 s (real time, like the app's own delay), then the screen shows
        assertTrue(AppDriver.waitFor(6000) { AppDriver.texts(main).contains("视频导出成功！") })
        // Wall-clock time in milliseconds since before the activity was built. At least 3000 shows
        // that the screen did not appear before the notice's delay ran out.
        assertTrue((System.nanoTime() - started) / 1_000_000 >= 3000)
        assertEquals("视频导出完成！", notice!!.requireArguments().getString("title"))
        // The notice was captured when its view was created and must be removed by now, while its
        // arguments stay readable.
        assertFalse(notice!!.isAdded)
        assertTrue(AppDriver.texts(main).contains(path))
        return main
    }

    private fun tapOpens(main: MainActivity, button: String): Intent {
        AppDriver.tap(main, button)
        // nextStartedActivity returns the oldest launch not yet read and removes it, so successive
        // calls see successive launches, and null means the tap started nothing.
        return shadowOf(app).nextStartedActivity
    }

    /** Taps the button and checks the notice it shows, which closes by itself. */
    private fun tapShowsNotice(main: MainActivity, button: String, notice: String) {
        AppDriver.tap(main, button)
        assertTrue(AppDriver.texts(main).contains(notice))
        // The notice must be visible right after the tap and then disappear within 6 s with no
        // further input.
        assertTrue(AppDriver.waitFor(6000) { !AppDriver.texts(main).contains(notice) })
    }

    @Test
    fun videoCanBeCopiedPlayedAndSent() {
        val video = File(app.getExternalFilesDir(null), "export.mp4").apply { writeBytes(ByteArray(20000)) }
        // Robolectric's retriever only answers values registered for this path, so these three
        // keys are all the app can learn about the 20000 zero bytes.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
        val main = exportScreen(video.path)
        // 1152 is the display width the activity derives for a 1280×720 video with rotation 0. It
        // moves if either the metadata above or the activity's sizing rule changes.
        assertEquals(1152, main.mediaDisplayWidth)

        tapShowsNotice(main, "复制", "文件路径\n已复制到剪贴板")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(video.path, clipboard.primaryClip!!.getItemAt(0).text)

        val play = tapOpens(main, "播放视频")
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/*", play.type)
        // The play Intent carries a content URI from the app's FileProvider authority rather than
        // the raw file path.
        assertEquals("com.evlevel.videoeditor.EvlevelFileProvider", play.data!!.authority)

        val wechat = tapOpens(main, "发送到微信")
        assertEquals(Intent.ACTION_SEND, wechat.action)
        assertEquals("com.tencent.mm", wechat.`package`)
        // The share to com.tencent.mm streams the very same content URI that the play Intent
        // opened.
        assertEquals(play.data, wechat.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        tapShowsNotice(main, "发送到抖音", "您没有安装抖音")
        install("com.ss.android.ugc.aweme")
        val douyin = tapOpens(main, "发送到抖音")
        assertEquals("com.ss.android.ugc.aweme", douyin.`package`)
        // This target gets the canonical path, while the KwaiOpenAPI Intent below gets the
        // absolute path. The two differ whenever the files directory is reached through a symbolic
        // link.
        assertEquals(arrayListOf(video.canonicalPath), douyin.getStringArrayListExtra(DouYinOpenApi.EXTRA_VIDEO_PATHS))

        tapShowsNotice(main, "发送到快手", "您没有安装快手")
        // For a video the Kwai target is com.kuaishou.nebula. The picture test uses
        // com.smile.gifmaker instead.
        install("com.kuaishou.nebula")
        val kuaishou = tapOpens(main, "发送到快手")
        assertEquals("com.kuaishou.nebula", kuaishou.`package`)
        assertEquals("SingleVideoEdit", kuaishou.getStringExtra(KwaiOpenAPI.EXTRA_COMMAND))
        assertEquals(arrayListOf(video.absolutePath), kuaishou.getStringArrayListExtra(KwaiOpenAPI.EXTRA_MEDIA_PATHS))

        assertEquals(MainActivity::class.java.name, tapOpens(main, "返回首页").component!!.className)
    }

    @Test
    fun pictureShowsWithItsTwoShareButtons() {
        val picture = File(app.getExternalFilesDir(null), "export.png")
        // A real 640×480 PNG is encoded with ImageIO, so the picture's size comes from the file
        // itself rather than from registered metadata.
        ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", picture)
        val main = exportScreen(picture.path)
        // 800 is the display width the activity derives for the 640×480 picture.
        assertEquals(800, main.mediaDisplayWidth)
        assertFalse(AppDriver.texts(main).contains("播放视频"))
        assertFalse(AppDriver.texts(main).contains("发送到抖音"))

        assertEquals("image/*", tapOpens(main, "发送到微信").type)
        // With com.smile.gifmaker missing, the tap opens its market details page instead of
        // showing a notice as the video buttons do.
        val market = tapOpens(main, "发送到快手")
        assertEquals("market://details?id=com.smile.gifmaker", market.dataString)
        install("com.smile.gifmaker")
        val kuaishou = tapOpens(main, "发送到快手")
        assertEquals("com.smile.gifmaker", kuaishou.`package`)
        assertEquals("SinglePictureEdit", kuaishou.getStringExtra(KwaiOpenAPI.EXTRA_COMMAND))
        assertEquals(arrayListOf(picture.absolutePath), kuaishou.getStringArrayListExtra(KwaiOpenAPI.EXTRA_MEDIA_PATHS))
    }

    @Test
    fun douyinShareAnswerReturnsToMainActivity() {
        // The answer Intent carries type 4. Building the entry activity through setup is enough
        // for it to start MainActivity, which is then read from the application's queue.
        val answer = Intent(app, DouYinEntryActivity::class.java).putExtra(DouYinOpenApi.EXTRA_TYPE, 4)
        Robolectric.buildActivity(DouYinEntryActivity::class.java, answer).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
