/*
 * Shows a modal notice dialog whose content is built with Compose from fragment arguments: an
 * optional title, body text, image, a "don't show again" checkbox and confirm/cancel buttons.
 * onCreateView reads the arguments once and hands them to Screen, which draws only the parts whose
 * values are present. Confirming optionally records a per-type flag in TinyDB, reports the
 * notification type to the registered NotificationListener and dismisses the dialog. Cancelling
 * only dismisses it. The dialog cannot be cancelled by back press or outside touch, so it closes
 * only through these buttons or through awaitAndDismiss.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import com.evlevel.videoeditor.ui.theme.VideoEditorTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class df_notification : DialogFragment()
{
    val tinyDB = TinyDB(application.appContext)
    /**
     * Optional callback set through initListener; when it is null, confirming still saves the flag
     * and dismisses, just without notifying anyone.
     */
    var notificationListener:NotificationListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View?
    {
        Log.e("dfNotification", "OnCreate called")
        // DialogFragment creates the dialog in onCreateDialog before onCreateView, so the window
        // normally exists here; requestFeature has to run before the returned view is installed as
        // the dialog's content.
        if(dialog?.window != null)
        {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        Log.e("notification", "onCreate called")
        // With no arguments bundle, every value below is null and Screen shows only the empty
        // rounded surface.
        val notificationType = arguments?.getString("notificationType")
        val title = arguments?.getString("title")
        val text = arguments?.getString("text")
        // Bundle.getInt returns 0 for a missing key, so an absent image arrives as 0 rather than
        // null; Screen treats both as "no image".
        val image = arguments?.getInt("image")
        val confirmButtonText = arguments?.getString("confirmButtonText")
        val cancelButtonText = arguments?.getString("cancelButtonText")
        // A missing key gives false here, which hides the checkbox.
        val showNoMore = arguments?.getBoolean("showNoMore")

        return ComposeView(requireContext()).apply {
            setContent {
                VideoEditorTheme{
                    Screen(notificationType, title, text, image, confirmButtonText, cancelButtonText, showNoMore)
                }
            }
        }
    }
    @Composable
    fun Screen(notificationType:String?, title:String?, text:String?, image:Int?, confirmButtonText:String?, cancelButtonText:String?, showNoMore:Boolean?)
    {
        // Checkbox state lives only in this composition and starts unchecked each time the
        // dialog's view is created.
        val showNoMoreValue = remember {
            mutableStateOf(false)
        }

        // RoundedCornerShape(10) takes a percentage, so corners are rounded by 10 percent of the
        // smaller side.
        Surface(modifier = Modifier.clip(RoundedCornerShape(10)), color = Color.LightGray) {
            Box(Modifier.clipToBounds().padding(35.dp)) {
                Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    if(title !=null)
                    {
                        Text(title, color = Color.DarkGray, fontSize = 18.sp)
                    }
                    if(text != null)
                    {
                        Spacer(modifier = Modifier.height(20.dp))
                        Text(text, color = Color.DarkGray, fontSize = 15.sp)
                    }
                    // Both the null case and Bundle's 0 default are skipped, so painterResource is
                    // never called with 0.
                    if(image != null && image != 0) {
                        Spacer(modifier = Modifier.height(20.dp))
                        Image(
                            painter = painterResource(image),
                            contentDescription = "",
                            modifier = Modifier
                                .width(50.dp)
                                .height(50.dp)
                        )
                    }
                    if(showNoMore == true)
                    {
                        Spacer(modifier = Modifier.height(15.dp))
                        Row(verticalAlignment = Alignment.CenterVertically)
                        {
                            Checkbox(checked = showNoMoreValue.value, onCheckedChange = { showNoMoreValue.value = it }, colors = CheckboxDefaults.colors(checkedColor = Color(0xFF30A0FF)))
                            Spacer(modifier = Modifier.width(7.dp))
                            // Tapping the label flips the same state as the checkbox, so either
                            // one toggles the choice.
                            Text("不再显示此提示", color = Color.DarkGray, modifier = Modifier.clickable { showNoMoreValue.value = !showNoMoreValue.value })
                        }
                    }
                    // The button row exists only when confirm text is given; the cancel button is
                    // nested inside it and cannot appear alone.
                    if(confirmButtonText != null) {
                        Spacer(modifier = Modifier.height(25.dp))
                        Row(verticalAlignment = Alignment.Top) {
                            button(
                                confirmButtonText,
                                R.drawable.checkmark,
                                null
                            ) {
                                // The flag is written only on confirm, never on cancel. For type
                                // "rate", the key is "showNoMore_rate"; a null type yields
                                // "showNoMore_null", and the listener then receives the string
                                // "null".
                                if(showNoMoreValue.value)
                                {
                                    //Save the status of showNoMoreValue
                                    tinyDB.putString("showNoMore_$notificationType", "true")
                                    //Delay 500 milliseconds before calling onNotificationConfirmed
                                    Thread.sleep(500)
                                }
                                //Pass the notificationType back to the listener
                                notificationListener?.onNotificationConfirmed(notificationType.toString())
                                //Close the dfNotification
                                dismiss()
                            }
                            // Cancel neither stores the checkbox choice nor calls the listener.
                            if(cancelButtonText != null){
                                Spacer(modifier = Modifier.width(25.dp))
                                button(cancelButtonText, R.drawable.cross, null) {
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Turning off both cancel paths means back press and outside taps are ignored; only dismiss
     * calls close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
    /**
     * The animation style is set on the window once the dialog exists, before it is shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window?.attributes?.windowAnimations =
            R.style.DialogAnimation
    }
    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        Log.e("dfNotification", "onDismiss called")
    }
    /**
     * Calling this again replaces the previous listener, since only one is held.
     */
    fun initListener(listener:NotificationListener)
    {
        notificationListener = listener
    }
    /**
     * Waits as long as the app's other self-closing notices stay up (3 s), then dismisses this
     * dialog on the main thread.
     */
    suspend fun awaitAndDismiss()
    {
        // delay is cancellable, so cancelling the calling coroutine within the 3000 ms skips the
        // dismissal entirely.
        delay(3000)
        // Fragment transactions must run on the main thread; the state-loss variant lets the
        // dismissal proceed even after the host has saved its state.
        withContext(Dispatchers.Main) { dismissAllowingStateLoss() }
    }
    /**
     * Pill-shaped button showing an icon and optional label; a null buttonWidth lets it wrap its
     * content, otherwise it gets a fixed width in dp.
     */
    @Composable
    fun button(buttonText:String, buttonImageID:Int, buttonWidth:Int?, onClick:() -> Unit)
    {
        if(buttonWidth == null)
        {
            // Because clickable comes after padding, only the area inside the 10 dp padding
            // responds to taps. RoundedCornerShape(50) uses 50 percent, which gives fully rounded
            // ends.
            Box(modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(MaterialTheme.colors.primary)
                .padding(10.dp)
                .clickable { onClick() }, contentAlignment = Alignment.TopStart)
            {
                Row(modifier = Modifier.align(Alignment.Center))
                {
                    Image(
                        painter = painterResource(buttonImageID),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                    )
                    // An empty label drops both the text and its spacer, leaving an icon-only
                    // button.
                    if(buttonText != "") {
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            buttonText,
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }else
        {
            // Width is applied before padding, so the 10 dp padding sits inside the given width;
            // for example, 120 leaves 100 dp for the icon and text.
            Box(modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(MaterialTheme.colors.primary)
                .width(buttonWidth.dp)
                .padding(10.dp)
                .clickable { onClick() }, contentAlignment = Alignment.TopStart)
            {
                Row(modifier = Modifier.align(Alignment.Center))
                {
                    Image(
                        painter = painterResource(buttonImageID),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                    )
                    if(buttonText != "") {
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            buttonText,
                            color = MaterialTheme.colors.onPrimary,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}
