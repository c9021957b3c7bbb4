/*
 * Provides a base bottom sheet that always opens fully expanded and turns the subclass view
 * model's connectivity, loading and error streams into snackbars and a progress indicator.
 * Subclasses supply getViewModel, which may be null and then turns off all of that wiring, and
 * getRootView, which is both the content view and the snackbar anchor. Progress is sent through
 * the activity-scoped SharedViewModel, so the host activity shows it rather than this sheet. The
 * lifecycle callbacks start, register and unregister the network receiver, and its callbacks feed
 * back into the view model's connected state.
 */
package com.braronia.app.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.braronia.app.R
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.receiver.NetworkReceiver
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty

/**
 * Implementation of this also do
 * 1. Auto observe internet connection
 * 2. Common showing progress, dialog and Snackbar
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(),
    NetworkReceiver.NetworkStateReceiverListener {

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * Backing value read by the show listener, so a value set before the sheet is shown is applied
     * when it appears.
     */
    private var mDraggable = true

    abstract fun getViewModel(): BaseViewModel?
    protected val sharedViewModel by activityViewModels<SharedViewModel>()
    abstract fun getRootView(): View

    var draggable: Boolean
        get() = mDraggable
        set(draggable) {
            mDraggable = draggable
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet == null) return
            val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)
            bottomSheetBehavior.setDraggable(mDraggable)
        }

    fun putCancelable(cancelable: Boolean) {
        (dialog as BottomSheetDialog).setCancelable(cancelable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing theme uses getTheme, so the sheet gets the BottomSheetDialogTheme style.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet == null) return@setOnShowListener
            val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)
            // Forced to expanded on each show so the sheet opens at full height instead of
            // stopping at its peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.setDraggable(mDraggable)
        }
        return dialog
    }

    open fun navigateUp() {
        findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        getViewModel()?.connected?.observe(viewLifecycleOwner, Observer {
            // Going back online dismisses whatever snackbar is current, not only the offline bar.
            if (it) hideSnackBar()
            else showUnlimitedSnackBar(getString(R.string.error_no_network))
        })

        getViewModel()?.loading?.observe(viewLifecycleOwner, EventObserver{
            // Each status uses the event's message, falling back to a default string when it is
            // null. SUCCESS and ERROR also clear the progress indicator.
            when (it.status) {
                Status.LOADING -> showProgress(it.message ?: getString(R.string.please_wait))
                Status.SUCCESS -> {
                    hideProgress()
                    showLongSnackBar(it.message ?: getString(R.string.title_success))
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(it.message ?: getString(R.string.title_error))
                }
            }
        })

        getViewModel()?.error?.observe(viewLifecycleOwner, Observer {
            // Null or empty errors are ignored. Otherwise the current bar is dismissed first so
            // the error replaces it.
            if (it.isNotNullOrEmpty()) {
                hideSnackBar()
                showLongSnackBar(it!!)
            }
        })

        return getRootView()
    }

    override fun onStart() {
        super.onStart()
        // Passes this fragment as the listener, so receiver callbacks arrive at networkAvailable
        // and networkUnavailable.
        getViewModel()?.startNetworkBroadcastReceiver(requireContext(), this)
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and unregistered on pause, so connectivity updates only arrive
        // while the sheet is in the foreground.
        getViewModel()?.registerNetworkBroadcastReceiver(requireContext())
    }

    override fun onPause() {
        super.onPause()
        getViewModel()?.unregisterNetworkBroadcastReceiver(requireContext())
    }

    override fun networkAvailable() {
        // Updates connected, which the observer in onCreateView turns into showing or hiding the
        // offline bar.
        getViewModel()?.setConnected(true)
    }

    override fun networkUnavailable() {
        getViewModel()?.setConnected(false)
    }

    fun showUnlimitedSnackBar(msg: String) {
        showUnlimitedSnackBar(getRootView(), msg)
    }

    fun showLongSnackBar(@StringRes resId: Int?) {
        // Only ids that pass isGreaterThanZero are resolved, so null or zero ids show nothing.
        if (resId.isGreaterThanZero()) showLongSnackBar(getString(resId!!))
    }

    fun showLongSnackBar(msg: String?) {
        showLongSnackBar(getRootView(), msg)
    }

    fun showProgress(msg: String, cancelable: Boolean = true) {
        sharedViewModel.showProgress(msg, cancelable)
    }

    fun hideProgress() {
        hideDialog()
    }

    /**
     * Holds only the most recently shown bar, so hideSnackBar can dismiss that one alone.
     */
    private var snackBar: Snackbar? = null

    private fun hideDialog() {
        // Progress is owned by the shared view model, so hiding here clears what the activity
        // displays.
        sharedViewModel.hideProgress()
    }

    private fun showUnlimitedSnackBar(view: View, msg: String) {
        // The indefinite bar stays until hideSnackBar is called, which suits the offline notice.
        snackBar = DisplayUtil.indefiniteBarShow(view, msg)
        snackBar?.show()
    }

    fun showLongSnackBar(view: View, msg: String?) {
        snackBar = DisplayUtil.longBarShow(view, msg)
        snackBar?.show()
    }

    fun showLongSnackBar(view: View, @StringRes resId: Int?) {
        snackBar = DisplayUtil.longBarShow(view, resId)
        snackBar?.show()
    }

    fun showShortSnackBar(view: View, msg: String) {
        snackBar = DisplayUtil.shortBarShow(view, msg)
        snackBar?.show()
    }

    fun hideSnackBar() {
        // Dismisses only when the latest bar is still on screen.
        if (snackBar?.isShown == true) snackBar?.dismiss()
    }

    /**
     * Shows a cancelable dialog
     */
    fun showCancelableDialog(
        title: String? = null, msg: String,
        firstAction: String? = null, secondAction: String? = null,
        cancelTitle: String? = null, listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) = showAlertDialog(
        title,
        msg,
        firstAction,
        secondAction,
        cancelTitle,
        true,
        listener,
        secondListener
    )

    /**
     * Hides the progress and shows a dialog with the given title, message, action titles,
     * cancel title, cancelable flag and button listeners
     */
    private fun showAlertDialog(
        title: String? = null, msg: String, firstAction: String? = null, secondAction: String? = null,
        cancelTitle: String? = null, cancelable: Boolean, listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) {
        // Progress is cleared first so the indicator does not stay up behind the dialog.
        hideProgress()
        // Fully qualified because the imported DisplayUtil is the core one, while dialogs come
        // from the app package's DisplayUtil.
        com.braronia.app.util.DisplayUtil.customDialog(
            requireActivity(), title, msg, firstAction, secondAction,
            cancelTitle, cancelable, listener, secondListener
        )
    }

}
