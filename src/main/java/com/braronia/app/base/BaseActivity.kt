/*
 * Gives activities a shared base that turns loading events from a shared view model into a
 * progress dialog and offers helpers for snackbars and alert dialogs. onCreate subscribes to the
 * loading stream: LOADING shows progress and SUCCESS hides it. Every alert-dialog variant funnels
 * into the private showAlertDialog, which forwards to the app-level DisplayUtil.customDialog. The
 * last snackbar and progress dialog are kept in fields so that later hide calls and onDestroy can
 * dismiss them.
 */
package com.braronia.app.base

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.braronia.app.R
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.util.DisplayUtil

import timber.log.Timber

/**
 * Base activity class define and reuse all activity function like showing dialog
 */
abstract class BaseActivity : AppCompatActivity(), BaseListener {
    /**
     * The viewModels delegate scopes this instance to the activity and creates it lazily on first
     * access, which happens in onCreate.
     */
    protected val sharedViewModel: SharedViewModel by viewModels()
    /**
     * Holds only the most recently shown snackbar; each show call overwrites it, so hideSnackBar
     * can reach only that one.
     */
    private var snackBar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with this activity as lifecycle owner, so updates arrive only while the
        // activity is active.
        sharedViewModel.loading.observe(this, EventObserver {
            when (it.status) {
                Status.LOADING -> {
                    // A null message falls back to the please_wait string.
                    val msg = it.message ?: getString(R.string.please_wait)
                    // The event's data is read as a nullable Boolean cancel flag, and null counts
                    // as true; for example, data = false passes cancelable = false to
                    // showProgress.
                    showProgress(msg, cancelable = it.data ?: true)
                }
                Status.SUCCESS -> {
                    // Any status other than LOADING or SUCCESS falls to the else branch, so an
                    // open progress dialog stays until the next LOADING or SUCCESS event.
                    hideProgress()
                }
                else -> {
                    // do nothing
                }
            }
        })
    }

    /**
     * Show snackBar
     */
    override fun showUnlimitedSnackBar(view: View, msg: String) {
        snackBar = DisplayUtil.indefiniteBarShow(view, msg)
        snackBar?.show()
    }

    /**
     * Show snackBar
     */
    override fun showLongSnackBar(view: View, msg: String) {
        snackBar = DisplayUtil.longBarShow(view, msg)
        snackBar?.show()
    }

    /**
     * Show snackBar
     */
    fun showLongSnackBar(view: View, @StringRes resId: Int?) {
        snackBar = DisplayUtil.longBarShow(view, resId)
        snackBar?.show()
    }

    /**
     * Show snackBar
     */
    override fun showShortSnackBar(view: View, msg: String) {
        snackBar = DisplayUtil.shortBarShow(view, msg)
        snackBar?.show()
    }

    /**
     * Hide snackBar
     */
    override fun hideSnackBar() {
        // The isShown check means dismiss runs only for a snackbar still on screen.
        if (snackBar?.isShown == true) snackBar?.dismiss()
    }

    /**
     * Show cancelable dialog (Alert Dialog)
     */
    fun showCancelableDialog(
        title: String? = null,
        msg: String,
        firstAction: String? = null,
        secondAction: String? = null,
        cancelTitle: String? = null,
        listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) {
        // Passes cancelable as true and relies on showAlertDialog's defaults: no close button,
        // icon or url.
        showAlertDialog(
            title,
            msg,
            firstAction,
            secondAction,
            cancelTitle,
            true,
            listener,
            secondListener
        )
    }

    /**
     * Show store is locking dialog
     */
    fun storeCloseDialog(
        msg: String, firstAction: String? = null, secondAction: String? = null,
        cancelText: String? = null, listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) {
        // Omits the title and asks for a close button plus the store-close icon.
        showAlertDialog(
            null,
            msg,
            firstAction,
            secondAction,
            cancelText,
            true,
            listener,
            secondListener,
            true,
            R.drawable.ic_store_close,
            null
        )
    }

    /**
     * Show default notification dialog
     */
    fun showNotifDialog(title: String? = null, msg: String, url: String?) {
        // Passes no action texts or listeners, so the dialog carries only the message, the close
        // button and the url.
        showAlertDialog(
            title,
            msg,
            null,
            null,
            null,
            true,
            null,
            null,
            true,
            null,
            url
        )
    }

    /**
     * Show AlertDialog
     */
    private fun showAlertDialog(
        title: String?,
        msg: String,
        firstAction: String?,
        secondAction: String?,
        cancelTitle: String?,
        cancelable: Boolean,
        listener: View.OnClickListener?,
        secondListener: View.OnClickListener?,
        showCloseBtn: Boolean = false,
        @DrawableRes icon: Int? = null,
        url: String? = null
    ) {
        // Fully qualified because the imported DisplayUtil is the one from the core package.
        com.braronia.app.util.DisplayUtil.customDialog(
            this,
            title,
            msg,
            firstAction,
            secondAction,
            cancelTitle,
            cancelable,
            listener,
            secondListener,
            showCloseBtn,
            icon,
            url
        )
    }

    override fun hideDialog() {
    }

    override fun setTitle(title: String) {
    }

    /**
     * Tracks the current progress dialog so hideProgress and onDestroy can dismiss it.
     */
    protected var mAlertDialog: AlertDialog? = null

    /**
     * Show progress dialog.
     *
     * @param msg    Message
     * @param cancelable use for progress dialog cancellable
     */
    override fun showProgress(msg: String, cancelable: Boolean) {
        Timber.d("showProgress mag $msg cancelable $cancelable")
        // Dismisses any previous dialog first, so repeated LOADING events replace the dialog
        // instead of stacking new ones.
        hideProgress()
        mAlertDialog = com.braronia.app.util.DisplayUtil.progressDialog(this, msg, cancelable)
        mAlertDialog?.show()
    }

    /**
     * Hide progress dialog.
     */
    protected fun hideProgress() {
        Timber.d("hideProgress isShowing " + (mAlertDialog?.isShowing == true))
        mAlertDialog?.dismiss()
    }

    /**
     * Call when activity is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        mAlertDialog?.dismiss()
    }
}
