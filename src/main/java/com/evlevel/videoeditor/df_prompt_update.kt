/*
 * Dialog that asks the user to update, with two buttons. Update-now closes it and opens this app's
 * store page in the first installed market from a fixed list. Update-later reports "updateLater"
 * to the host activity through UpdatePromptListener, then closes. onStart dims what is behind the
 * dialog, onResume fixes the window at 300 by 300 dp, and the companion holds the factory and the
 * store helpers.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kotlin.math.roundToInt

class df_prompt_update : DialogFragment() {
    var button_updateNow: TextView? = null
    var button_updateLater: TextView? = null
    /**
     * Store package names, tried by update-now in the order Huawei, Oppo, Vivo, Xiaomi,
     * YingYongBao.
     */
    var YingYongBao: String = "com.tencent.android.qqdownloader"
    var Huawei: String = "com.huawei.appmarket"
    var Oppo: String = "com.oppo.market"
    var Vivo: String = "com.bbk.appstore"
    var Xiaomi: String = "com.xiaomi.market"

    /**
     * Read when the fragment object is constructed, so application.onCreate must already have set
     * appContext. It becomes the id in the market link.
     */
    val packageName = application.appContext.packageName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // onViewCreated searches the view returned here for the two buttons.
        return inflater.inflate(R.layout.df_prompt_update,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        button_updateNow = view.findViewById(R.id.button_updateNow)
        button_updateLater = view.findViewById(R.id.button_updateLater)
        // Dismisses first, then tries the markets in a fixed order and opens only the first one
        // installed. With none installed, the tap just closes the dialog.
        button_updateNow!!.setOnClickListener {
            dismiss()
            if (isAvailable(application.appContext,Huawei)){
                launchAppDetail(application.appContext, packageName,Huawei)
            }
            else if (isAvailable(application.appContext,Oppo)){
                launchAppDetail(application.appContext, packageName,Oppo)
            }
            else if (isAvailable(application.appContext,Vivo)){
                launchAppDetail(application.appContext, packageName,Vivo)
            }
            else if (isAvailable(application.appContext,Xiaomi)){
                launchAppDetail(application.appContext, packageName,Xiaomi)
            }
            else if (isAvailable(application.appContext,YingYongBao)){
                launchAppDetail(application.appContext, packageName,YingYongBao)
            }
        }
        button_updateLater!!.setOnClickListener{
            // The host activity must implement UpdatePromptListener. Otherwise the `as` cast
            // throws ClassCastException before dismiss runs.
            val listener = activity as UpdatePromptListener
            listener.onFinishUpdatePrompt("updateLater")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflates the same layout into a plain Dialog with its title bar removed.
        val view: View = LayoutInflater.from(context).inflate(R.layout.df_prompt_update, null)
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        return dialog
    }
    override fun onStart() {
        super.onStart()
        // Dims the content behind the window by 0.3. FLAG_DIM_BEHIND is OR-ed in, so existing
        // window flags are kept.
        dialog!!.window!!.run {
            val dialogParams = attributes
            dialogParams.dimAmount = 0.3f
            dialogParams.flags = dialogParams.flags or (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = dialogParams
        }
    }

    override fun onResume() {
        super.onResume()
        // 300dp converted to px for the current density, e.g. 900 px at density 3.0. Setting the
        // layout here applies the size again on each resume.
        val width =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            300f, resources.displayMetrics)
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            300f, resources.displayMetrics)

        dialog!!.window!!.setLayout(width.roundToInt(), height.roundToInt())
    }

    /**
     * Host activities implement this to learn the outcome; in this class only "updateLater" is
     * ever sent.
     */
    interface UpdatePromptListener{
        fun onFinishUpdatePrompt (inputText: String)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object{
        /**
         * 创建 df_prompt_update 的一个新实例
         */
        fun newInstance(title: String): df_prompt_update {
            // Packs the title into the arguments Bundle, which stays with the fragment when the
            // system recreates it.
            val frag = df_prompt_update()
            val args = Bundle()
            args.putString("title", title)
            frag.arguments = args
            return frag
        }
        /**
         * Lists every installed package visible to this app, with flags 0, and checks for an exact
         * name match. The cost grows with the number of installed apps.
         */
        fun isAvailable(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager
            // 获取所有已安装程序的包信息
            val installedPackages = packageManager.getInstalledPackages(0)
            val installedPackageNames: MutableList<String> = ArrayList()
            for (i in installedPackages.indices) {
                installedPackageNames.add(installedPackages[i].packageName)
            }
            return installedPackageNames.contains(packageName)
        }
        fun launchAppDetail(mContext: Context, appPkg: String, marketPkg: String?) {
            try {
                // An empty app package returns without starting anything. An empty market package
                // leaves the Intent open to any app that handles the market link.
                if (TextUtils.isEmpty(appPkg)) return
                val uri = Uri.parse("market://details?id=$appPkg")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg)
                // NEW_TASK is needed because callers pass the application context rather than an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
