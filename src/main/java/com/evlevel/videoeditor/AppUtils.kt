/*
 * Groups app-wide helpers and a few configuration values on one object. addTransparency redraws
 * each watermark's bitmap with an alpha taken from its transparency, saves it as a PNG under the
 * app's external files directory and reloads it, changing each watermark in place.
 * sendFileToWechat builds its intent through wechatShareIntent, which exposes the file through a
 * FileProvider URI. The other helpers format the time, parse colors, build random strings, test
 * for Chinese text or punctuation, check installed packages and show two text dialogs.
 */
package com.evlevel.videoeditor

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlin.streams.asSequence

object AppUtils {
    val gdtAppId =""
    val pangleAppId = "YOUR_PANGLE_APP_ID"
    val pangleSplashAdCodeId = "YOUR_PANGLE_SPLASH_AD_CODE_ID"
    val pangleInterstitialAdCodeId = "YOUR_PANGLE_INTERSTITIAL_AD_CODE_ID"
    val douyinClientKey = "YOUR_DOUYIN_CLIENT_KEY"

    //均为华为Store的key
    val API_Key_Huawei =
        "YOUR_HUAWEI_API_KEY"
    val App_ID_Huawei = "YOUR_HUAWEI_APP_ID"
    val License_ID_Huawei = "YOUR_HUAWEI_LICENSE_ID"
    val SEND_FILE_TO_WECHAT = 1001

    // The version server's address; runs and tests point it elsewhere with -DversionServerUrl=...
    var versionServerUrl = System.getProperty("versionServerUrl")
        ?: "https://apps.example/VideoEditor/php/getNewestAPKVersionCode.php"

    /**
     * Created once, when the object is first used, so every call to requestAndroidRFileAccess
     * shows this same dialog instance.
     */
    val dfRequestFileAccess = df_request_storage_access()

    fun requestAndroidRFileAccess(fragmentManager: FragmentManager) {
        dfRequestFileAccess.show(
            fragmentManager,
            "request file access"
        )
    }

    /**
     * Each watermark must have a non-null bitmap, or the !! throws. Files are named by list
     * position (watermarkWithTransparency1.png, 2, and so on), so a later call overwrites the
     * files of an earlier one.
     */
    @Throws(IOException::class)
    fun addTransparency(watermarkList: ArrayList<watermark>): ArrayList<watermark> {
        var watermarkListTransparencyAdded = arrayListOf<watermark>()

        var i = 1
        for (watermark in watermarkList) {
            val bitmap = Bitmap.createBitmap(
                watermark.bitmap!!.width,
                watermark.bitmap!!.height,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            val paintImage = Paint()
            // Turns transparency 0..1 into opacity: 0.4 gives 255 - 102 = 153, 0 stays fully
            // opaque at 255, and 1 gives 0.
            paintImage.alpha = (255 - (watermark.transparency * 100 * 2.55).roundToInt())
            // Drawing onto a new ARGB_8888 bitmap bakes the paint's alpha into the pixels, so the
            // saved PNG keeps it.
            canvas.drawBitmap(watermark.bitmap!!, 0.0f, 0.0f, paintImage)

            val filePath =
                (application.appContext.getExternalFilesDir(null).toString() + "/watermarkWithTransparency" + i) + ".png"
            Log.e("filePath", filePath)
            val out = FileOutputStream(File(filePath))
            watermark.filePath = filePath
            val compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            Log.e("compress", compressed.toString())
            out.close()
            // Reload only after the PNG has been written
            watermark.bitmap = BitmapFactory.decodeFile(watermark.filePath)
            i++
        }
        return watermarkList
    }

    fun getTimestamp(pattern: String?): String {
        return SimpleDateFormat(pattern).format(Date())
    }

    /**
     * parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name, and throws
     * IllegalArgumentException for anything else.
     */
    fun getColor(colorString: String): Color {
        return Color.valueOf(Color.parseColor(colorString))
    }

    fun randomString(outputStrLength: Long): String {
        val source = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        // Draws one index in 0 until 62 for each output character, so a length of 8 gives 8
        // characters taken from the digits and both letter cases.
        val indices = Random().ints(outputStrLength, 0, source.length)
        return indices.asSequence()
            .map(source::get)
            .joinToString("")
    }

    /**
     * Throws on the empty string. Otherwise it is true once any character is in the ideograph
     * range u4e00 to u9fa5 or is one of the listed full-width marks, so "abc，" is true and "abc,"
     * is false.
     */
    @Throws(Exception::class)
    fun isContainChinese(str: String?): Boolean {
        if (str == "") {
            throw Exception("sms context is empty!")
        }
        val pattern: Pattern =
            Pattern.compile("[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * Does nothing if the file is missing. The intent is started without a chooser or target
     * package, so the system picks a handler for the type.
     */
    fun sendFileToWechat(filePath: String, activity: Activity, type: String) {
        val intent = wechatShareIntent(File(filePath), activity, type)
        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * The send Intent of sendFileToWechat, or null when the file does not exist.
     */
    fun wechatShareIntent(file: File, context: Context, type: String): Intent? {
        if (file.exists()) {
            // The authority is the package name plus ".EvlevelFileProvider" and must match the
            // app's declared provider. getUriForFile throws IllegalArgumentException for a file
            // outside that provider's paths.
            val uri =
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.EvlevelFileProvider",
                    file
                )

            // 设置分享文件的intent
            val intent = Intent(Intent.ACTION_SEND) // ACTION_SEND
            intent.setDataAndType(uri, type)
            // Putting the URI in the clip data as well lets the read and write grant flags below
            // reach the receiving activity.
            intent.clipData = ClipData.newRawUri("", uri)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addCategory(Intent.CATEGORY_DEFAULT)

            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            return intent
        }
        return null
    }

    /**
     * True for any character in these five blocks, which also hold full-width forms and general
     * punctuation: '，' is true, ASCII ',' is false.
     */
    fun isChinesePunctuation(c: Char): Boolean {
        val ub: Character.UnicodeBlock? = Character.UnicodeBlock.of(c)
        if (ub === Character.UnicodeBlock.GENERAL_PUNCTUATION ||
            ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
            ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
            ub === Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
            ub === Character.UnicodeBlock.VERTICAL_FORMS
        ) {
            return true
        }
        return false
    }

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            packageInfo = null
        }
        return packageInfo != null
    }

    /**
     * Shows the resource text in a dialog whose one button only dismisses it. showAgreement does
     * the same with the agreement text.
     */
    fun showPrivacyPolicy(activity: Activity){
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.privacyPolicy_text)
        builder.setPositiveButton("关闭"){ dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun showAgreement(activity: Activity){
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.agreement_text)
        builder.setPositiveButton("关闭"){ dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

}
