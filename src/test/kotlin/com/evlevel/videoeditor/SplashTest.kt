/*
 * Drives the splash screen under Robolectric against a local version server. Each test sets the
 * version code the server answers, launches activity_splash, and then checks three things: whether
 * the update prompt appears, which ad container gets a child view, and whether MainActivity is
 * started. Setup first points AppUtils at the server and stores the terms agreement. It then
 * reruns the application's onCreate, so every launch begins from that state. Teardown stops the
 * server and clears the ad-load delay property, so one test's setting cannot reach the next.
 */
package com.evlevel.videoeditor

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import versionserver.VersionServer

/** The app starts, the splash asks the version server, prompts or shows the splash ad, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = VersionServer.serving(0, "1")

    @Before
    fun agreedAndStarted() {
        AppUtils.versionServerUrl = server.url()
        TinyDB(app).putString("isTermsAgreed", "true")
        (app as application).onCreate()
    }

    @After
    fun stop() {
        server.stop()
        // Only the timeout test sets this property, but it is a JVM-wide system property and would
        // slow the ad load in every later test if left set.
        System.clearProperty("ttad.loadMillis")
    }

    /**
     * The server answer is changed before the intent is built, so the splash's version request
     * sees the new code. setup() takes the activity through create, start and resume.
     */
    private fun start(newest: String, extras: Intent.() -> Unit = {}): activity_splash {
        server.setVersionCode(newest)
        val intent = Intent(app, activity_splash::class.java).apply(extras)
        return Robolectric.buildActivity(activity_splash::class.java, intent).setup().get()
    }

    /**
     * This returns null when no fragment carries the tag, which is how the tests check that the
     * prompt was dismissed or never shown.
     */
    private fun prompt(splash: activity_splash) =
        splash.supportFragmentManager.findFragmentByTag("prompt update") as DialogFragment?

    private fun openedMain(): Boolean = generateSequence { shadowOf(app).nextStartedActivity }
        .any { it.component?.className == MainActivity::class.java.name }

    @Test
    fun newerVersionPromptsAndLaterShowsTheAdThenMainActivity() {
        val splash = start("2")
        // The prompt comes after the server's answer arrives, so the test polls for it instead of
        // checking right after start.
        assertTrue(AppDriver.waitFor { prompt(splash) != null })
        AppDriver.tap(splash, "以后再说")
        assertNull(prompt(splash))
        val container = splash.findViewById<FrameLayout>(R.id.splash_container)
        assertTrue(AppDriver.waitFor { container.childCount == 1 })
        // In the full-size path the half-size layout is hidden. Compare the half-size run in the
        // third test, where this layout stays visible.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splash_half_size_layout).visibility)
        assertTrue(AppDriver.texts(splash).contains("广告"))
        // openedMain drains the started-activity queue, so it needs app time to pass before the ad
        // finishes and MainActivity is opened.
        assertTrue(AppDriver.waitFor(4000) { openedMain() })
        assertTrue(splash.isFinishing)
    }

    @Test
    fun updateNowOpensTheInstalledMarket() {
        // A market package has to be installed so the update button has an app to hand the intent
        // to.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.appmarket" })
        val splash = start("2")
        assertTrue(AppDriver.waitFor { prompt(splash) != null })
        AppDriver.tap(splash, "立即更新")
        val market = shadowOf(app).nextStartedActivity
        // The market link names this app's own package, and the intent is aimed only at the
        // installed market package.
        assertEquals("market://details?id=${app.packageName}", market.dataString)
        assertEquals("com.huawei.appmarket", market.`package`)
        assertNull(prompt(splash))
    }

    @Test
    fun versionNotNewerOrNotDigitsGoesStraightToTheAd() {
        // This is the URL of a server that has already been stopped, so the version request fails
        // to connect.
        val offline = VersionServer.serving(0, "1").run { url().also { stop() } }
        // None of these answers may bring up the prompt. "1" is not newer, "v2" and "" are not
        // digits, 99999999999 is more than an Int holds (2147483647), and the last one is a
        // request that fails.
        for (answer in listOf("1", "v2", "", "99999999999", offline)) {
            // The offline answer is last in the list, so only the final run switches AppUtils to
            // the dead URL.
            if (answer == offline) AppUtils.versionServerUrl = offline
            // The is_half_size extra sends the ad to the half-size container instead of the full
            // one.
            val splash = start(answer) { putExtra("is_half_size", true) }
            val halfSize = splash.findViewById<FrameLayout>(R.id.splash_container_half_size)
            assertTrue(answer, AppDriver.waitFor { halfSize.childCount == 1 })
            assertNull(prompt(splash))
            assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_half_size_layout).visibility)
            // Tapping the skip text opens MainActivity at once, so no waiting is needed before the
            // check.
            AppDriver.tap(splash, "跳过")
            assertTrue(openedMain())
        }
    }

    @Test
    fun adErrorOrTimeoutGoesToMainActivity() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is saved so it can be restored for the second half of the test.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        start("1")
        assertTrue(AppDriver.waitFor(2000) { openedMain() })
        assertEquals("network not available", ShadowToast.getTextOfLatestToast())

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // The ad is made to load for longer than the test's 5000 ms wait. Reaching MainActivity
        // with an empty container therefore shows that the timeout path ran, not a finished ad.
        System.setProperty("ttad.loadMillis", "10000")
        val splash = start("1")
        assertTrue(AppDriver.waitFor(5000) { openedMain() })
        assertEquals(0, splash.findViewById<FrameLayout>(R.id.splash_container).childCount)
    }
}
