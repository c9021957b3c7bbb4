/*
 * Stateless UI helpers for toasts, snackbars, EditText length limits, a random opaque color, Glide
 * image loading, address formatting, and colored or resized text spans. The toast helpers pass
 * their work to private toast or makeToast functions, which differ only in duration and, for
 * makeToast, vertical centering. The snackbar helpers pass theirs to two private snackbarShow
 * overloads, which return null instead of a bar when the view or message is missing. Those
 * snackbars are built and given elevation but not shown, so callers must call show() on the
 * result. Each address formatter joins the non-empty Address fields with its own separators.
 */
package com.braronia.core.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.braronia.core.R
import com.braronia.core.models.Address
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Random
import kotlin.ReplaceWith
import timber.log.Timber

object DisplayUtil {

    /**
     * Unlike its extension siblings, this takes the Activity as an argument rather than as the
     * receiver; both still go through the private Activity.toast.
     */
    fun longToast(activity: Activity, msg: String?) = activity.toast(msg, LENGTH_LONG)
    fun Activity.shortToast(msg: String?) = toast(msg, LENGTH_SHORT)
    private fun Activity.toast(msg: String?, length: Int) {
        Toast.makeText(this, msg, length).show()
    }

    fun Fragment.longToast(msg: String?) = toast(msg, LENGTH_LONG)
    fun Fragment.shortToast(msg: String) = toast(msg, LENGTH_SHORT)
    private fun Fragment.toast(msg: String?, length: Int) {
        // Uses the fragment's host activity as the toast context.
        Toast.makeText(activity, msg, length).show()
    }


    fun shortBarShow(view: View?, msg: String?): Snackbar? {
        return snackbarShow(view, msg, Snackbar.LENGTH_SHORT)
    }

    fun longBarShow(view: View?, msg: String?): Snackbar? {
        return snackbarShow(view, msg, Snackbar.LENGTH_LONG)
    }

    fun indefiniteBarShow(view: View?, msg: String?): Snackbar? {
        return snackbarShow(view, msg, Snackbar.LENGTH_INDEFINITE)
    }

    fun shortBarShow(view: View?, @StringRes msgId: Int?): Snackbar? {
        return snackbarShow(view, msgId, Snackbar.LENGTH_SHORT)
    }

    fun longBarShow(view: View?, @StringRes msgId: Int?): Snackbar? {
        return snackbarShow(view, msgId, Snackbar.LENGTH_LONG)
    }

    fun indefiniteBarShow(view: View?, @StringRes msgId: Int?): Snackbar? {
        return snackbarShow(view, msgId, Snackbar.LENGTH_INDEFINITE)
    }

    /**
     * Returns null when the view is null or the message is null or empty. Otherwise it builds the
     * Snackbar and sets its elevation from R.dimen.snackbarElevation, which getDimensionPixelSize
     * rounds to whole pixels before the conversion to float.
     */
    private fun snackbarShow(view: View?, msg: String?, duration: Int): Snackbar? {
        return if (view != null && !msg.isNullOrEmpty()) {
            val snack = Snackbar.make(view, msg, duration)
            snack.view.elevation = view.context.resources
                .getDimensionPixelSize(R.dimen.snackbarElevation)
                .toFloat()
            snack
        } else null
    }

    /**
     * A null or zero id counts as absent, since 0 is never a valid resource id; the text is
     * resolved through the view's context.
     */
    private fun snackbarShow(view: View?, @StringRes msgId: Int?, duration: Int): Snackbar? {
        return if (view != null && msgId != null && msgId != 0) {
            val snack = Snackbar.make(view, view.context.getString(msgId), duration)
            snack.view.elevation = view.context.resources
                .getDimensionPixelSize(R.dimen.snackbarElevation)
                .toFloat()
            snack
        } else null
    }

    /**
     * Replaces the whole filter array with a single length filter, so any other filters already on
     * the field are dropped.
     */
    fun EditText.setMaxLength(max: Int) {
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    /**
     * Removes every input filter, including a limit set by setMaxLength.
     */
    fun EditText.clearMax() {
        filters = arrayOf<InputFilter>()
    }

    /**
     * Computed afresh on each read: a new Random picks each RGB channel in 0..255 with alpha fixed
     * at 255, so the color is always opaque and repeated reads usually differ.
     */
    val randomColor: Int get() {
        val rnd = Random()
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
    }


    /**
     * Loads only when the url is non-empty. submit() loads without binding the avatar as a target,
     * so the drawable reaches the views only through onResourceReady; returning true there tells
     * Glide the listener has consumed the result.
     */
    fun loadImage(context: Context, avatar: CircleImageView, tvName: TextView?, url: String?) {
        if (url.isNotNullOrEmpty()) {
            Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Posts to the main looper so the view changes run on the UI thread,
                        // whatever thread the listener is called on.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            if (resource != null) {
                                // Clears any color filter left on the avatar, then hides the name
                                // text that stood in for the image.
                                avatar.colorFilter = null
                                avatar.setImageDrawable(resource)
                                tvName?.visibility = View.GONE
                                avatar.visibility = View.VISIBLE
                            } else {
                                // A null drawable shows the name text instead and leaves the
                                // avatar's visibility unchanged.
                                tvName?.visibility = View.VISIBLE
                            }
                        }
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Failures are marked handled and change no view, so whatever the avatar
                        // and name showed before stays on screen.
                        return true
                    }
                })
                .submit()
        }
    }

    /**
     * Does nothing for a null or empty url; a null placeholder skips placeholder() and loads
     * straight into the view.
     */
    fun loadImageUrl(view: ImageView, url: String?, @DrawableRes placeHolder: Int?) {
        if (url.isNotNullOrEmpty()) {
            if (placeHolder != null) {
                Glide.with(view.context)
                    .load(url)
                    .placeholder(placeHolder)
                    .into(view)
            } else {
                Glide.with(view.context)
                    .load(url)
                    .into(view)
            }
        }
    }

    @Deprecated(
        "use Extension function instead",
        replaceWith = ReplaceWith("view?.hideKeyboard()")
    )
    /**
     * Delegates to the View.hideKeyboard extension; a null view does nothing.
     */
    fun hideKeyboard(context: Context, view: View?) {
        view?.hideKeyboard()
    }

    /**
     * Two-line form: street and line2 are joined by ", ", ",\n" goes before the city, and state
     * and zip each get a leading space. Example: "1 Main St", "Apt 2", "Springfield", "IL",
     * "62701" gives "1 Main St, Apt 2,\nSpringfield IL 62701".
     */
    fun getDisplayAddress(mailAddress: Address?): String {
        return if (mailAddress == null) ""
        else {
            var address = ""
            if (mailAddress.address.isNotNullOrEmpty()) address += mailAddress.address!!
            if (mailAddress.line2.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ", "
                address += mailAddress.line2!!
            }
            if (mailAddress.city.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ",\n"
                address += mailAddress.city!!
            }
            // State and zip take their leading space even when nothing precedes them, so an
            // Address with only a zip of "62701" yields " 62701".
            if (mailAddress.state.isNotNullOrEmpty()) address += " " + mailAddress.state!!
            if (mailAddress.zipCode.isNotNullOrEmpty()) address += " " + mailAddress.zipCode!!
            address
        }
    }

    /**
     * Same rules as the tail of getDisplayAddress without the street lines; for example city
     * "Springfield", state "IL", zip "62701" gives "Springfield IL 62701".
     */
    fun getDisplayCityStateZip(mailAddress: Address?): String {
        return if (mailAddress == null) ""
        else {
            var address = ""
            if (mailAddress.city.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ", "
                address += mailAddress.city!!
            }
            if (mailAddress.state.isNotNullOrEmpty()) address += " " + mailAddress.state!!
            if (mailAddress.zipCode.isNotNullOrEmpty()) address += " " + mailAddress.zipCode!!
            address
        }
    }

    /**
     * Only the street and line2, joined by ", " when both are present; returns an empty string if
     * neither is set.
     */
    fun getDisplayAddressLines(mailAddress: Address?): String {
        return if (mailAddress == null) ""
        else {
            var address = ""
            if (mailAddress.address.isNotNullOrEmpty()) address += mailAddress.address!!
            if (mailAddress.line2.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ", "
                address += mailAddress.line2!!
            }
            address
        }
    }

    // whole address on a single line
    fun getAddressAsString(mailAddress: Address?): String {
        // Same field order as getDisplayAddress but with ", " before the city, so the earlier
        // example becomes "1 Main St, Apt 2, Springfield IL 62701".
        return if (mailAddress == null) ""
        else {
            var address = ""
            if (mailAddress.address.isNotNullOrEmpty()) address += mailAddress.address!!
            if (mailAddress.line2.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ", "
                address += mailAddress.line2!!
            }
            if (mailAddress.city.isNotNullOrEmpty()) {
                if (address.isNotEmpty()) address += ", "
                address += mailAddress.city!!
            }
            if (mailAddress.state.isNotNullOrEmpty()) address += " " + mailAddress.state!!
            if (mailAddress.zipCode.isNotNullOrEmpty()) address += " " + mailAddress.zipCode!!
            address
        }
    }

    /**
     * getString throws if msgId is not a string resource, and that happens before makeToast's try
     * block, so the exception is not caught.
     */
    fun makeShortToast(context: Context, msgId: Int) {
        val message = context.getString(msgId)
        makeToast(context, message, LENGTH_SHORT)
    }

    fun makeLongToast(context: Context, msgId: Int) {
        val message = context.getString(msgId)
        makeToast(context, message, LENGTH_LONG)
    }

    fun makeShortToast(context: Context, msg: String) {
        makeToast(context, msg, LENGTH_SHORT)
    }

    fun makeLongToast(context: Context, msg: String) {
        makeToast(context, msg, LENGTH_LONG)
    }

    /**
     * Centers the toast vertically, unlike the extension toasts; any exception from creating or
     * showing it is logged at debug level and dropped.
     */
    private fun makeToast(context: Context, msg: String, duration: Int) {
        try {
            val toast = Toast.makeText(context, msg, duration)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
        }
    }

    /**
     * Colors characters from startIndex up to, but not including, endIndex. For example, "Total 5"
     * with 6 and 7 colors only "5". Indices outside the text make setSpan throw.
     */
    fun spannableTextColor(
        text: String,
        color: Int,
        startIndex: Int,
        endIndex: Int
    ): SpannableString {
        val spannableString : SpannableString = SpannableString(text)
        val colorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Scales the font of the same half-open range by proportion relative to the surrounding text,
     * so 1.5f makes it half again as large. Each helper builds a new SpannableString, so results
     * from the two span helpers do not stack on one string.
     */
    fun spannableTextSize(text: String, proportion: Float, startIndex: Int, endIndex: Int): SpannableString {
        val spannableString : SpannableString = SpannableString(text)
        val sizeSpan = RelativeSizeSpan(proportion)
        spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
