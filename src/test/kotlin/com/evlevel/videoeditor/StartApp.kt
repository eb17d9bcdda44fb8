package com.evlevel.videoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.view.View
import androidx.test.core.content.pm.PackageInfoBuilder
import com.jakewharton.processphoenix.ProcessPhoenix
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import versionserver.VersionServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths

/**
 * The README's start command (not part of `mvn test`): starts the app the way Android does, with
 * the version-server stand-in running, follows the activities it opens, taps the given texts,
 * then prints the texts on screen and saves it as target/start.png. Settings (-D...):
 * start.activity (default activity_splash), start.extras (k=v;k2=v2), start.prefs (stored
 * values, e.g. isTermsAgreed=true; the app is then started again, as after a restart),
 * start.grant (true: storage permissions granted), start.serverVersion (the newest version code
 * the server answers, default 1), start.taps (texts to tap, separated by |), start.seconds (app
 * time to let pass before each tap and at the end, default 8), start.storage (a folder that is the
 * device's external storage), start.installed (packages of other apps installed, pkg,pkg2).
 * Media metadata comes from the files' headers (MediaHeaderRetriever), and the player plays a
 * local file for the duration its header gives; toasts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [MediaHeaderRetriever::class])
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private var toasts = 0

    @Test
    fun start() {
        val server = VersionServer.serving(0, System.getProperty("start.serverVersion", "1"))
        AppUtils.versionServerUrl = server.url()
        val prefs = System.getProperty("start.prefs", "")
        if (prefs.isNotEmpty()) {
            prefs.split(";").map { it.split("=", limit = 2) }.forEach { TinyDB(app).putString(it[0], it[1]) }
            (app as application).onCreate()
        }
        if (System.getProperty("start.grant") == "true") {
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        System.getProperty("start.storage")?.let {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(it))
            ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(it))
        }
        System.getProperty("start.installed", "").split(",").filter { it.isNotEmpty() }.forEach {
            shadowOf(app.packageManager).installPackage(PackageInfoBuilder.newBuilder().setPackageName(it).build())
        }
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val path = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            val duration = MediaMetadataRetriever().run { setDataSource(path); extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) }
            ShadowMediaPlayer.MediaInfo(duration?.toInt() ?: 0, 0)
        }
        val intent = Intent(app, activityClass(System.getProperty("start.activity", "activity_splash")))
        System.getProperty("start.extras", "").split(";").filter { it.isNotEmpty() }
            .map { it.split("=", limit = 2) }.forEach { intent.putExtra(it[0], it[1]) }
        var activity: Activity = Robolectric.buildActivity(intent.component!!.let { activityClass(it.className) }, intent).setup().get()
        val seconds = System.getProperty("start.seconds", "8").toLong()
        activity = run(activity, seconds)
        System.getProperty("start.taps", "").split("|").filter { it.isNotEmpty() }.forEach {
            println("tap: $it")
            AppDriver.tap(activity, it)
            activity = run(activity, seconds)
        }
        println("screen: ${activity.javaClass.name}")
        AppDriver.texts(activity).forEach { println("text: $it") }
        save(activity, File("target/start.png"))
        server.stop()
    }

    /** Lets [seconds] of app time pass, starting each activity of the app that is opened meanwhile. */
    private fun run(start: Activity, seconds: Long): Activity {
        var activity = start
        repeat((seconds * 10).toInt()) {
            AppDriver.settle(100)
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == ProcessPhoenix::class.java.name) {
                    // on a device ProcessPhoenix restarts the process: the Application, then the Intents it carries
                    println("restart: $next")
                    (app as application).onCreate()
                    next.getParcelableArrayListExtra("phoenix_restart_intents", Intent::class.java)!!.forEach { app.startActivity(it) }
                    continue
                }
                println("started: $next${next.extras?.let { " $it" } ?: ""}")
                if (next.component?.packageName == app.packageName) {
                    activity = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
                }
            }
        }
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) =
        Class.forName(if (name.contains('.')) name else "com.evlevel.videoeditor.$name") as Class<out Activity>

    private fun save(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val width = decor.width.takeIf { it > 0 } ?: 1080
        val height = decor.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        AppDriver.roots(activity).forEach { root: View ->
            canvas.save()
            canvas.translate(((width - root.width) / 2).toFloat(), ((height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved: ${file.path}")
    }
}
