/*
 * Shows a consent prompt about the user agreement and privacy policy as a non-cancelable dialog
 * whose body is drawn with Jetpack Compose inside a ComposeView. onAttach stores the host Activity
 * so the two title links can open the agreement and the policy through AppUtils. Tapping Agree
 * writes the isTermsAgreed flag through TinyDB, then restarts the process with ProcessPhoenix and
 * dismisses the dialog. Tapping Disagree only shows a toast, so the dialog stays on screen.
 */
package com.evlevel.videoeditor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import com.jakewharton.processphoenix.ProcessPhoenix

class df_agreement : DialogFragment() {
    // The hosting Activity, set when the fragment is attached
    lateinit var parentActivity:Activity
    /**
     * Created when the fragment object is constructed, from application.appContext, before
     * onAttach runs, so it does not depend on the fragment's own context; only the Agree handler
     * writes through it.
     */
    val tinyDB = TinyDB(application.appContext)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity; parentActivity stays uninitialized until this point, so the link handlers
        // that read it must not run before attachment.
        parentActivity = context as Activity
    }

    /**
     * The base class builds the dialog window that the ComposeView from onCreateView is placed in;
     * the flags are set before it is returned, so they already hold when it first shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither the back key nor a touch outside dismisses the dialog
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // In a DialogFragment the view returned here becomes the dialog's content, so the Compose
        // tree below fills the dialog window.
        return ComposeView(requireContext()).apply {
            setContent {
                AgreementScreen()
            }
        }
    }

    @Composable
    fun AgreementScreen() {
        AgreementContent()
    }

    @Composable
    fun AgreementContent() {
        var username by remember { mutableStateOf("") }
        Surface(color = Color.LightGray) {
            Box(contentAlignment = Alignment.TopStart) {
                // align(Center) on this child overrides the Box's TopStart content alignment, so
                // the padded column is centered.
                Column(
                    modifier = Modifier
                        .padding(30.dp)
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "温馨提示",
                        color = Color.DarkGray,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(20.dp))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This text ends mid-sentence; the link row and the closing text below
                        // finish it, split into separate Text calls so each title can carry its
                        // own click handler.
                        Text(
                            text = "欢迎使用视频编辑免费！\n\n"+
                                    "1.为了为您提供更好的服务，\n我们会收集必要的用户信息。\n"+
                                    "2.我们不会从第三方获取、共享\n 或对第三方提供您的信息。\n"+
                                    "3.您可以访问、更正、删除您的\n个人信息，我们也将提供注销、\n投诉联系方式。\n\n"+
                                    "您可以阅读完整的",
                            color = Color.DarkGray,
                            fontSize = 16.sp
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Tapping this title passes the Activity captured in onAttach to
                            // AppUtils.showAgreement; both titles share the same accent color and
                            // bold weight to mark them as tappable.
                            Text(
                                text = "《用户协议》",
                                modifier = Modifier.clickable(onClick = {
                                    AppUtils.showAgreement(parentActivity)
                                }),
                                color = Color(0xFFFF9000),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = "和",
                                color = Color.DarkGray,
                                fontSize = 16.sp,
                            )
                            // Same pattern as the agreement link, but calls
                            // AppUtils.showPrivacyPolicy.
                            Text(
                                text = "《隐私政策》",
                                modifier = Modifier.clickable(onClick = {
                                    AppUtils.showPrivacyPolicy(parentActivity)
                                }),
                                color = Color(0xFFFF9000),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Text(
                            text = "了解详细信息。",
                            color = Color.DarkGray,
                            fontSize = 16.sp,
                        )
                    }
                    Spacer(Modifier.height(20.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // clip comes before background, so the gray fill follows the rounded
                        // outline. RoundedCornerShape(20) takes a percent, so on this 40dp-high
                        // box each corner radius is 20% of 40dp, about 8dp. clickable comes after
                        // clip, so the touch ripple stays inside the rounded shape.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20))
                                .background(Color.Gray)
                                .width(60.dp)
                                .height(40.dp)
                                .clickable {
                                    // Store the consent, then restart the app process
                                    tinyDB.putString("isTermsAgreed", "true")
                                    // The flag above is stored as the string "true" rather than a
                                    // boolean, so any check of isTermsAgreed must read it as text
                                    // and compare against "true". This sleep then blocks the
                                    // calling thread for 500 ms before the restart is requested.
                                    Thread.sleep(500)
                                    ProcessPhoenix.triggerRebirth(application.appContext)
                                    // With cancel disabled in onCreateDialog, this is the only
                                    // call in the class that closes the dialog.
                                    dismiss()
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "同意",
                                modifier = Modifier
                                    .align(Alignment.Center),
                                color = Color.White,
                                fontSize = 16.sp,
                            )
                        }
                        Spacer(Modifier.width(25.dp))
                        // Same size and rounded styling as the Agree button, so the two choices
                        // sit side by side 25dp apart with equal weight.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20))
                                .background(Color.Gray)
                                .width(60.dp)
                                .height(40.dp)
                                .clickable {
                                    // Uses the application context, not parentActivity. Nothing is
                                    // stored and dismiss() is not called, so the prompt remains
                                    // until Agree is tapped.
                                    Toast.makeText(
                                        application.appContext,
                                        "您如果不同意，我们将无法为您提供服务，请您点击同意",
                                        Toast.LENGTH_LONG
                                    ).show()
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = "不同意",
                                modifier = Modifier
                                    .align(Alignment.Center),
                                color = Color.White,
                                fontSize = 16.sp,
                            )
                        }
                    }
                }
            }
        }
    }

}
