/*
 * Shows a launch screen that first asks a server for the newest version code, then either opens an
 * update prompt or loads and displays a full-screen or half-size splash ad. Control runs from
 * onCreate into a coroutine, then to df_prompt_update or showAd, then loadSplashAd, and finally
 * the ad SDK callbacks. Every exit path calls goToMainActivity, which opens MainActivity and
 * finishes this screen unless click-eye mode is active. showAd must run before loadSplashAd,
 * because it creates the mTTAdNative that the load dereferences. mForceGoMain is shared between
 * onStop and onResume, so coming back to this screen after it was stopped jumps straight to the
 * main screen.
 */
package com.evlevel.videoeditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.evlevel.videoeditor.TTAdUtils.SplashClickEyeManager
import com.evlevel.videoeditor.TTAdUtils.TToast

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import java.lang.ref.SoftReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements UpdatePromptListener so the update dialog opened from onCreate can report the user's
 * choice back through onFinishUpdatePrompt.
 */
@SuppressLint("CustomSplashScreen")
class activity_splash : AppCompatActivity(), df_prompt_update.UpdatePromptListener {

    /**
     * Default ad code id; getExtraInfo replaces it only with a non-empty "splash_rit" intent
     * extra.
     */
    private var mCodeId: String = AppUtils.pangleSplashAdCodeId
    /**
     * Starts false and is set only by onStop, so the first onResume does nothing and any later
     * resume leaves for the main screen.
     */
    private var mForceGoMain: Boolean = false

    private var mIsExpress: Boolean =
        false //Whether to request an express-rendered ad
    /**
     * Read in onSplashAdLoad to pick the half-size container instead of the full-screen one.
     */
    var mIsHalfSize: Boolean = false
    /**
     * Taken from the "is_splash_click_eye" extra; together with the manager's support flag, it
     * stops goToMainActivity from navigating.
     */
    private var mIsSplashClickEye: Boolean = false

    /**
     * Assigned only inside the coroutine in onCreate, so reading it before the request completes
     * throws UninitializedPropertyAccessException.
     */
    lateinit var newestAPKVersionCodeResponse: HttpResponse
    lateinit var doShowAdResponse: HttpResponse

    /**
     * Created in showAd; loadSplashAd uses it with !!, so it is null until showAd has run.
     */
    private var mTTAdNative: TTAdNative? = null

    /**
     * Full-screen ad host, looked up in onCreate; it is also passed to SplashClickEyeListener as
     * the view to animate.
     */
    var mSplashContainer: FrameLayout? = null

    var mSplashHalfSizeLayout: LinearLayout? = null

    var mSplashHalfSizeContainer: FrameLayout? = null //Half screen ad display layout

    /**
     * Holds the most recently loaded ad, set in onSplashAdLoad before the click-eye data is set
     * up.
     */
    var mSplashAd: TTSplashAd? = null

    private var mSplashClickEyeListener: SplashClickEyeListener? = null

    private var mSplashClickEyeManager: SplashClickEyeManager? = null

    /**
     * Built from application.appContext rather than from the activity, so it can be created during
     * field initialization, before onCreate runs.
     */
    val tinyDB: TinyDB = TinyDB(com.evlevel.videoeditor.application.appContext)
    /**
     * Stays 1 if the package lookup below throws NameNotFoundException, so any server version
     * above 1 then triggers the update prompt.
     */
    var versionCode = 1


    @ExperimentalFoundationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure while inflating the layout or casting the views sends the user straight to
        // the main screen.
        try {
            setContentView(R.layout.activity_splash)
            getExtraInfo()

            // The casts throw if an id resolves to another view type, and the outer catch handles
            // that.
            mSplashContainer = findViewById<View>(R.id.splash_container) as FrameLayout
            mSplashHalfSizeLayout = findViewById<View>(R.id.splash_half_size_layout) as LinearLayout
            mSplashHalfSizeContainer = findViewById<View>(R.id.splash_container_half_size) as FrameLayout
            // get current version code
            try {
                val packageInfo = applicationContext.packageManager
                    .getPackageInfo(applicationContext.packageName, 0)
                // Uses the int versionCode field so it can be compared directly with the integer
                // parsed from the server body.
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // compare with the newest version code on the server
            val client = HttpClient(CIO)
            // launch returns at once, so onCreate ends before the server answers; the surrounding
            // try covers only the launch call itself, not what is thrown inside the coroutine.
            GlobalScope.launch {
                // An unreachable server gives no version info either, and the ad is shown. The
                // body is kept in the response, so the client is closed once it answered.
                newestAPKVersionCodeResponse = try {
                    client.get(AppUtils.versionServerUrl)
                } catch (e: Exception) {
                    showAd()
                    return@launch
                } finally {
                    client.close()
                }
                // A body with any non-digit character, or none, or a number too long for an Int,
                // counts as no usable version info, and the ad is shown without comparing versions.
                val body = newestAPKVersionCodeResponse.readText()
                if (!TextUtils.isDigitsOnly(body) || body.toIntOrNull() == null) {
                    showAd()
                } else {
                    // Example: a server body of "12" with an installed versionCode of 10 gives 12
                    // > 10 and opens the prompt; "10" or "9" goes to showAd.
                    val serverVersionCodeInDB: Int = Integer.parseInt(body)
                    if (serverVersionCodeInDB > versionCode) {
                        // The dialog's answer arrives later in onFinishUpdatePrompt, so no ad is
                        // requested on this path unless the user picks "updateLater".
                        df_prompt_update().show(supportFragmentManager, "prompt update")
                    } else {
                        showAd()
                    }
                }
            }

        } catch (e: Exception) {
            goToMainActivity()
        }
    }

    @Suppress("PrivateApi")
    private fun getExtraInfo() {
        // With no intent, every field keeps its default: the AppUtils code id and all three flags
        // false.
        val intent = intent ?: return
        //Get the ad code id. The id will be passed from the main interface. Otherwise, the real id will be used
        val clientCodeId = intent.getStringExtra("splash_rit")
        // The intent extra replaces the default code id only when it is non-empty. Otherwise the
        // default from AppUtils is kept.
        if (!TextUtils.isEmpty(clientCodeId)) {
            // TextUtils.isEmpty is true for null, so reaching this line means the extra is
            // non-null.
            mCodeId = clientCodeId!!
        }
        // Whether to render ads
        mIsExpress = intent.getBooleanExtra("is_express", false)
        // Whether half-screen ads
        mIsHalfSize = intent.getBooleanExtra("is_half_size", false)
        // Whether to support click eye
        mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false)
    }

    @ExperimentalFoundationApi
    override fun onResume() {
        // Checked before super.onResume so a resumed, previously stopped splash screen navigates
        // away instead of showing its ad again.
        if (mForceGoMain) {
            goToMainActivity()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Marks that the user left this screen, for example after tapping the ad; onResume reads
        // it.
        mForceGoMain = true
    }

    @ExperimentalFoundationApi
    private fun loadSplashAd() {
        try {
            // Both values are passed unchanged to setSplashButtonType and setDownloadType for
            // either kind of slot.
            var hotspotSetting = 2
            var downloadConfirmSetting = 1
            GlobalScope.launch {
                HttpClient(CIO).close()

                //Set whether to support SplashClickEye, splash style (shake or slide), and call setSplashClickEyeListener before calling loadsplashad
                SplashClickEyeManager.getInstance().setSupportSplashClickEye(false)

                // Express slots take a float view size and non-express slots take an integer image
                // size; both ask for 1080 by 1920.
                val adSlot = if (mIsExpress) {
                    AdSlot.Builder().setCodeId(mCodeId).setExpressViewAcceptedSize(
                        1080f,
                        1920f
                    ).setSplashButtonType(hotspotSetting).setDownloadType(
                        downloadConfirmSetting
                    ).build()
                } else {
                    AdSlot.Builder().setCodeId(mCodeId).setImageAcceptedSize(
                        1080,
                        1920
                    ).setSplashButtonType(hotspotSetting).setDownloadType(
                        downloadConfirmSetting
                    ).build()
                }

                mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
                    override fun onError(code: Int, message: String) {
                        // Shows the SDK's error message as a toast before leaving, so the user
                        // sees why no ad appeared.
                        showToast(message)
                        goToMainActivity()
                    }

                    // The ad view goes into exactly one container and the other is hidden.
                    // removeAllViews runs before addView, so only the newest ad view is kept. A
                    // null view, a missing container or a finishing activity skips display and
                    // leaves for the main screen.
                    override fun onSplashAdLoad(ad: TTSplashAd) {
                        mSplashAd = ad
                        val view = ad.splashView
                        initSplashClickEyeData(mSplashAd, view)
                        if (mIsHalfSize) {
                            if (view != null && mSplashHalfSizeContainer != null && !isFinishing) {
                                mSplashHalfSizeLayout!!.visibility = View.VISIBLE
                                mSplashHalfSizeContainer!!.visibility = View.VISIBLE
                                if (mSplashContainer != null) {
                                    mSplashContainer!!.visibility = View.GONE
                                }
                                mSplashHalfSizeContainer!!.removeAllViews()
                                mSplashHalfSizeContainer!!.addView(view)
                            } else {
                                goToMainActivity()
                            }
                        } else {
                            if (view != null && mSplashContainer != null && !isFinishing) {
                                mSplashContainer!!.visibility = View.VISIBLE
                                if (mSplashHalfSizeLayout != null) {
                                    mSplashHalfSizeLayout!!.visibility = View.GONE
                                }
                                mSplashContainer!!.removeAllViews()
                                mSplashContainer!!.addView(view)
                            } else {
                                goToMainActivity()
                            }
                        }
                        // Only skip and time-over navigate; clicks and shows are ignored here, so
                        // a click that takes the user away is handled through onStop and onResume.
                        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                            }

                            override fun onAdShow(view: View, type: Int) {}

                            //Clicking skip during ad animation will trigger it
                            override fun onAdSkip() {
                                goToMainActivity()
                            }

                            //Called when the ad display time is over, return to home page
                            override fun onAdTimeOver() {
                                goToMainActivity()
                            }
                        })
                        //Monitoring the status of application download and installation progress, only for download ads (interaction type 4).
                        if (ad.interactionType == 4) {
                            ad.setDownloadListener(object : TTAppDownloadListener {
                                var hasShow = false
                                override fun onIdle() {}
                                override fun onDownloadActive(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                    if (!hasShow) {
                                        hasShow = true
                                    }
                                }

                                override fun onDownloadPaused(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                }

                                override fun onDownloadFailed(
                                    totalBytes: Long,
                                    currBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                }

                                override fun onDownloadFinished(
                                    totalBytes: Long,
                                    fileName: String,
                                    appName: String
                                ) {
                                }

                                override fun onInstalled(fileName: String, appName: String) {}
                            })
                        }
                    }

                    // No ad within AD_TIME_OUT: the user goes on to the main screen.
                    override fun onTimeout() {
                        goToMainActivity()
                    }
                }, AD_TIME_OUT)
            }
        } catch (e: Exception) {
            // Catches only failures that happen while starting the coroutine.
            goToMainActivity()
        }
    }

    /**
     * Common exit for every path. It starts MainActivity, clears the full-screen container so the
     * ad view is detached, and finishes this activity. It returns without doing anything when
     * click-eye is both requested and supported, leaving SplashClickEyeListener to finish the
     * activity after its animation.
     */
    @ExperimentalFoundationApi
    fun goToMainActivity() {
        // We must call 'isSupportSplashClickEye' to determine whether clicking eye is required. If necessary, do not jump to the main activity here
        val isSupportSplashClickEye =
            SplashClickEyeManager.getInstance().isSupportSplashClickEye()
        if (mIsSplashClickEye && isSupportSplashClickEye) {
            return
        }
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
        if (mSplashContainer != null) {
            mSplashContainer!!.removeAllViews()
        }
        finish()
    }

    @ExperimentalFoundationApi
    fun showAd() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(applicationContext)
        //Load instance ad data
        loadSplashAd()
    }

    @ExperimentalFoundationApi
    fun initSplashClickEyeData(splashAd: TTSplashAd?, splashView: View?) {
        if (splashAd == null || splashView == null) {
            return
        }
        try {
            //Set callback listener
            mSplashClickEyeListener = SplashClickEyeListener(
                this, splashAd, mSplashContainer, mIsSplashClickEye
            )
            //Set the click-eye listener
            splashAd.setSplashClickEyeListener(mSplashClickEyeListener)
            //Keep the click-eye manager and pass it the splash info
            mSplashClickEyeManager = SplashClickEyeManager.getInstance()
            mSplashClickEyeManager?.setSplashInfo(splashAd, splashView, getWindow().getDecorView())
        } catch (e: Exception) {
            goToMainActivity()
        }
    }

    /**
     * Receives click-eye callbacks from the ad. The activity is held through a SoftReference so
     * the listener does not keep it alive, and get() is checked for null before each use.
     */
    class SplashClickEyeListener(
        activity: Activity, splashAd: TTSplashAd,
        splashContainer: View?, isFromSplashClickEye: Boolean
    ) : ISplashClickEyeListener {
        private val mActivity: SoftReference<Activity>
        private val mSplashAd: TTSplashAd
        private val mSplashContainer: View?
        private var mIsFromSplashClickEye: Boolean

        init {
            mActivity = SoftReference(activity)
            mSplashAd = splashAd
            mSplashContainer = splashContainer
            mIsFromSplashClickEye = isFromSplashClickEye
        }

        override fun onSplashClickEyeAnimationStart() {
            // The animation runs only when this screen was opened with click-eye requested.
            if (mIsFromSplashClickEye) {
                startSplashAnimation()
            }
        }

        override fun onSplashClickEyeAnimationFinish() {
            val splashClickEyeManager = SplashClickEyeManager.getInstance()
            val isSupportSplashClickEye = splashClickEyeManager.isSupportSplashClickEye()
            // Finishes the activity only in the same case where goToMainActivity returned early,
            // so that screen is not left open; the static data is cleared either way.
            if (mIsFromSplashClickEye && isSupportSplashClickEye) {
                finishActivity()
            }
            //Here to clean up the static data.
            splashClickEyeManager.clearSplashStaticData()
        }

        /**
         * Stores the SDK's isSupport in the manager, which goToMainActivity and the finish
         * callback then read; the return value is always false.
         */
        override fun isSupportSplashClickEye(isSupport: Boolean): Boolean {
            val splashClickEyeManager = SplashClickEyeManager.getInstance()
            //When onstop is called, go to the home page, you must tell the manager whether to support the ClickEye. If isSupport is false, the zoom out and in animation will not be triggered.
            splashClickEyeManager.setSupportSplashClickEye(isSupport)
            return false
        }

        private fun finishActivity() {
            if (mActivity.get() == null) {
                return
            }
            mActivity.get()!!.finish()
        }

        private fun startSplashAnimation() {
            // Stops if the activity has already been collected or no container was passed in.
            if (mActivity.get() == null || mSplashAd == null || mSplashContainer == null) {
                return
            }

            //Animate the splash view into the activity's content view
            val splashClickEyeManager = SplashClickEyeManager.getInstance()
            // The activity's content view serves as both target arguments of the click-eye
            // animation.
            val content = mActivity.get()!!.findViewById<ViewGroup>(android.R.id.content)
            splashClickEyeManager.startSplashClickEyeAnimation(
                mSplashContainer,
                content,
                content,
                object : SplashClickEyeManager.AnimationCallBack {
                    override fun animationStart(animationTime: Int) {}
                    override fun animationEnd() {
                        // Tells the ad that its click-eye animation has ended once the manager's
                        // animation completes.
                        if (mSplashAd != null) {
                            mSplashAd.splashClickEyeAnimationFinish()
                        }
                    }
                })
        }
    }

    fun showToast(msg: String?) {
        // Goes through TToast so load errors from loadSplashAd appear as a toast on this activity.
        TToast.show(this, msg)
    }

    suspend fun getSettingFromServer() {}

    @ExperimentalFoundationApi
    override fun onFinishUpdatePrompt(inputText: String) {
        if (inputText == "updateLater") {
            showAd()
        }
    }

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Passed as the timeout argument of loadSplashAd; onTimeout fires when no ad arrives
         * within it.
         */
        private const val AD_TIME_OUT = 3500
    }
}
