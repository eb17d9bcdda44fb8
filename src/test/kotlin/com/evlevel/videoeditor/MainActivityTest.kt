/*
 * Starts MainActivity from a fresh Robolectric application and follows its two start paths.
 * Without the stored agreement flag it shows the agreement fragment and its dialogs. With the flag
 * it shows the home page, which asks for storage permission and opens MediaPickActivity once
 * permitted. Permission requests are answered by replaying a granted result into the activity.
 * Launches are read from the activity's queue of started Intents.
 */
package com.evlevel.videoeditor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.huawei.hms.videoeditor.ui.api.MediaApplication
import com.huawei.hms.videoeditor.ui.api.MediaInfo
import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The agreement dialog on the first start, then the home page and the editor launch. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppDriver.settle(300) }

    /** Answers the pending permission request as the system's dialog does, granting it. */
    private fun answerPermissionRequest(main: MainActivity) {
        // Under Robolectric, requestPermissions appears as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS, which is read here.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.action)
        // The editor must not be opened before the request is answered.
        assertFalse(openedEditor(main))
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // The requested names are echoed back, each paired with PERMISSION_GRANTED, in the form
        // the system's answer takes.
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        // receiveResult routes the answer into the activity's permission result handling.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, answer)
    }

    /**
     * Reads started Intents until the queue returns null or a MediaPickActivity launch turns up.
     * any stops at the first match, so later Intents stay queued.
     */
    private fun openedEditor(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }
        .any { it.component?.className == MediaPickActivity::class.java.name }

    private fun latestDialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun firstStartAsksForAgreementAndAgreeingRestarts() {
        val main = startMain()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("agreement"))
        AppDriver.tap(main, "《用户协议》")
        assertEquals(app.getString(R.string.agreement_text), latestDialogText())
        AppDriver.tap(main, "关闭")
        AppDriver.tap(main, "《隐私政策》")
        assertEquals(app.getString(R.string.privacyPolicy_text), latestDialogText())
        AppDriver.tap(main, "关闭")

        // Refusing shows a toast and keeps the fragment on screen. The flag stays unset and reads
        // back as an empty string.
        AppDriver.tap(main, "不同意")
        assertEquals("您如果不同意，我们将无法为您提供服务，请您点击同意", ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.texts(main).contains("不同意"))
        assertEquals("", TinyDB(app).getString("isTermsAgreed"))

        AppDriver.tap(main, "同意")
        assertEquals("true", TinyDB(app).getString("isTermsAgreed"))
        // Agreeing stores the flag and restarts through ProcessPhoenix, whose activity is the next
        // launch.
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun homePageStartsTheEditorOncePermittedAndExportsReachTheExportScreen() {
        TinyDB(app).putString("isTermsAgreed", "true")
        (app as application).onCreate()
        val main = startMain()
        val texts = AppDriver.texts(main)
        assertTrue(texts.contains("视频编辑免费"))
        assertTrue(texts.any { it.startsWith("功能全面的视频编辑和制作工具") })
        assertNull(main.supportFragmentManager.findFragmentByTag("agreement"))
        // The start-up must have logged this exact message under the activity's TAG.
        assertTrue(ShadowLog.getLogsForTag(main.TAG).any { it.msg == "onFullScreenVideoCached called 2" })

        // storage permission missing: asked for at start, by the button and by other callers; an
        // answer to request 1 or 2 opens the editor, and the button alone does not
        assertEquals(1, shadowOf(main).lastRequestedPermission.requestCode)
        answerPermissionRequest(main)
        assertTrue(openedEditor(main))
        AppDriver.tap(main, "开始使用")
        // Without permission the button asks again with request code 1 instead of opening the
        // editor itself.
        assertEquals(1, shadowOf(main).lastRequestedPermission.requestCode)
        answerPermissionRequest(main)
        assertTrue(openedEditor(main))
        main.requestPermission("image")
        // requestPermission("image") asks with request code 2, and its answer opens the editor
        // too.
        assertEquals(2, shadowOf(main).lastRequestedPermission.requestCode)
        answerPermissionRequest(main)
        assertTrue(openedEditor(main))

        // permission granted: the button opens the editor directly
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Once the permission is granted, the tap opens the editor with no request in between.
        AppDriver.tap(main, "开始使用")
        assertTrue(openedEditor(main))

        // an export the kit reports after the button restarts MainActivity with its path
        MediaApplication.getInstance().mediaExportCallBack.onMediaExportSuccess(MediaInfo("/sdcard/Movies/out.mp4"))
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals("/sdcard/Movies/out.mp4", restart.getStringExtra("mediaPath"))
    }
}
