/*
 * Builds the app's dialogs and tints the status bar. customDialog and progressDialog both wrap an
 * empty FrameLayout in an AlertDialog and make the window background transparent, so the inflated
 * layout draws its own shape. They then fill that layout: customDialog shows the dialog itself,
 * while progressDialog returns it for the caller to show and dismiss. The four public status-bar
 * methods all go through setStatusBarColor, and setDefaultStatusBar picks dark or light from the
 * current night-mode configuration.
 */
package com.braronia.app.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.braronia.app.R
import com.braronia.app.databinding.LayoutDialogBinding
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty

object DisplayUtil {

    const val NOTIFICATION_BROADCAST_FILTER = ".notification_receiver"
    const val EXTRA_TITLE = "title"
    const val EXTRA_CONTENT = "content"
    const val EXTRA_IMAGE = "image"

    /**
     * Each part of the dialog appears only when its text or flag is given: an empty okText,
     * secondActionText or cancelText hides that button, and a missing title hides the title. With
     * a null activity nothing is built or shown.
     */
    fun customDialog(
        activity: Activity?,
        title: String?,
        msg: String,
        okText: String?,
        secondActionText: String? = null,
        cancelText: String?,
        cancelable: Boolean = true,
        listener: View.OnClickListener?,
        secondListener: View.OnClickListener? = null,
        showCloseBtn: Boolean = false,
        @DrawableRes icon: Int? = null,
        imageUrl: String? = null,
    ) {
        activity ?: return

        // The FrameLayout is set as the dialog view before create(), so the binding can be
        // inflated into it afterwards with the dialog's own inflater.
        val builder = AlertDialog.Builder(activity)
        val frameLayout = FrameLayout(activity)
        builder.setView(frameLayout)

        val dialog = builder.create()
        dialog.setCancelable(cancelable)
        // A transparent window lets the inflated layout's background replace the default dialog
        // frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val binding = LayoutDialogBinding.inflate(dialog.layoutInflater, frameLayout, true)


        // The drawable resource wins over imageUrl: if icon passes this check, imageUrl is
        // ignored, and with neither the icon view is removed from layout.
        if (isGreaterThanZero(icon)) {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageResource(icon!!)
        } else if (isNotNullOrEmpty(imageUrl)) {
            binding.icon.visibility = View.VISIBLE
            // This is fully qualified because this object has the same simple name, DisplayUtil,
            // as the core helper.
            com.braronia.core.util.DisplayUtil.loadImageUrl(
                binding.icon,
                imageUrl,
                R.drawable.ic_image_off,
            )
        } else {
            binding.icon.visibility = View.GONE
        }

        if (TextUtils.isEmpty(okText)) {
            binding.btnOk.visibility = View.GONE
        } else {
            binding.btnOk.text = okText
            binding.btnOk.visibility = View.VISIBLE
            // The listener runs before dismiss, so it sees the dialog still open; with a null
            // listener the button only closes the dialog.
            binding.btnOk.setOnClickListener { okBtn ->
                listener?.onClick(okBtn)
                dialog.dismiss()
            }
        }

        if (TextUtils.isEmpty(secondActionText)) {
            binding.btnSecond.visibility = View.GONE
        } else {
            binding.btnSecond.text = secondActionText
            binding.btnSecond.visibility = View.VISIBLE
            // This button hands its own view to secondListener, not to listener.
            binding.btnSecond.setOnClickListener { okBtn ->
                secondListener?.onClick(okBtn)
                dialog.dismiss()
            }
        }

        if (TextUtils.isEmpty(cancelText)) {
            binding.btnCancel.visibility = View.GONE
        } else {
            binding.btnCancel.text = cancelText
            binding.btnCancel.visibility = View.VISIBLE
            // Cancel and close only dismiss; they run no callback.
            binding.btnCancel.setOnClickListener { dialog.dismiss() }
        }

        if (isNotNullOrEmpty(title)) {
            binding.dialogTitle.visibility = View.VISIBLE
            binding.dialogTitle.text = title
        } else {
            binding.dialogTitle.visibility = View.GONE
        }

        if (showCloseBtn) {
            binding.btnClose.visibility = View.VISIBLE
            binding.btnClose.setOnClickListener { dialog.dismiss() }
        } else {
            binding.btnClose.visibility = View.GONE
        }

        // msg is parsed as HTML, so "<b>Done</b>" shows bold. FROM_HTML_MODE_COMPACT needs API 24
        // (N), so older devices use the one-argument form.
        binding.dialogContent.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(msg)
        }

        // Display dialog only if not destroyed
        if (!activity.isDestroyed) dialog.show()
    }

    /**
     * Builds but does not show a dialog with msg in progress_content; the caller must call show()
     * and later dismiss(). With cancelable false, back presses and outside taps cannot close it.
     */
    fun progressDialog(context: Context, msg: String, cancelable: Boolean): AlertDialog {

        val builder = AlertDialog.Builder(context)
        val frameLayout = FrameLayout(context)
        builder.setView(frameLayout)

        val alertDialog = builder.create()

        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflating with a parent and no attachToRoot flag attaches the layout to frameLayout and
        // returns that root, so findViewById searches the inflated views.
        val view = alertDialog.layoutInflater.inflate(R.layout.layout_progress, frameLayout)
        alertDialog.setCancelable(cancelable)

        val progressContent = view.findViewById<TextView>(R.id.progress_content)
        progressContent.text = msg
        return alertDialog
    }

    /**
     * Sets a white statusBar with dark statusBar icons
     * */
    fun setLightStatusBar(view: View, activity: Activity) {
        setStatusBarColor(view, activity, R.color.white, false)
    }

    /**
     * Sets a cod gray statusBar with light statusBar icons
     * */
    fun setDarkStatusBar(view: View, activity: Activity) {
        setStatusBarColor(view, activity, R.color.cod_gray, true)
    }

    /**
     * Sets a primary colored statusBar with dark statusBar icons
     * */
    fun setPrimaryStatusBar(view: View, activity: Activity) {
        setStatusBarColor(view, activity, R.color.colorPrimary, false)
    }

    /**
     * Sets the dark or light statusBar depending on the night mode
     * */
    fun setDefaultStatusBar(view: View, activity: Activity) {
        // Only UI_MODE_NIGHT_YES counts as dark; an undefined or unknown night state falls back to
        // the light bar.
        if (isDarkMode(activity)) {
            setDarkStatusBar(view, activity)
        } else {
            setLightStatusBar(view, activity)
        }
    }

    /**
     * When dark is true the bar color is dark, so the light-icon flag is cleared. Otherwise
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons. Assigning systemUiVisibility replaces
     * every other system UI flag on view. color is a color resource id, resolved without a theme.
     */
    private fun setStatusBarColor(view: View, activity: Activity, color: Int, dark: Boolean) {
        view.systemUiVisibility = if (dark) {
            @Suppress("DEPRECATION")
            View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            @Suppress("DEPRECATION")
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        activity.window.statusBarColor =
            ResourcesCompat.getColor(activity.resources, color, null)
    }

    private fun isDarkMode(context: Context): Boolean {
        // Masking keeps only the night bits, so a uiMode holding UI_MODE_NIGHT_YES plus a type bit
        // still matches the YES branch.
        return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
    }
}
