/*
 * A base Fragment that turns its view model's connectivity, loading and error LiveData into
 * snackbars, and passes network callbacks back to that view model. The order of lifecycle calls
 * matters. onStart hands this fragment to startNetworkBroadcastReceiver as the listener, onResume
 * registers the receiver and onPause unregisters it. The receiver calls networkAvailable or
 * networkUnavailable, which call setConnected, and the observer set up in onCreateView reacts. A
 * single snackBar field holds the bar shown most recently, so hideSnackBar can dismiss only that
 * one. Dialog and progress requests are forwarded to a display helper and to the activity-scoped
 * shared view model.
 */
package com.braronia.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.braronia.app.R
import com.braronia.core.EventObserver
import com.braronia.core.data.fetch.Status
import com.braronia.core.receiver.NetworkReceiver
import com.braronia.core.util.DisplayUtil
import com.braronia.core.util.isGreaterThanZero
import com.braronia.core.util.isNotNullOrEmpty

abstract class BaseFragment : Fragment(),
    NetworkReceiver.NetworkStateReceiverListener {

    /**
     * Every show method overwrites this field, so an earlier bar can no longer be reached or
     * dismissed through it.
     */
    private var snackBar: Snackbar? = null
    /**
     * Scoped to the hosting activity, so all fragments of that activity share one instance.
     */
    protected val sharedViewModel by activityViewModels<SharedViewModel>()

    /**
     * When this returns null, no observers or network receiver are set up, and the network
     * callbacks do nothing.
     */
    abstract fun getViewModel(): BaseViewModel?

    abstract fun getRootView(): View

    abstract fun getTitle(): String

    /**
     * Runs whenever connected emits true, including when a new view starts observing a value that
     * is already true.
     */
    abstract fun onConnect()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected below is not offered the cart and search items.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Passes this fragment as the receiver's listener; onResume registers the receiver
        // afterwards.
        getViewModel()?.startNetworkBroadcastReceiver(requireContext(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // recreating the view does not stack duplicates.
        getViewModel()?.connected?.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                hideSnackBar()
                onConnect()
            } else {
                showUnlimitedSnackBar(getString(R.string.error_no_network))
            }
        }

        // LOADING shows an indefinite bar, while SUCCESS and ERROR first dismiss it and then show
        // a long bar. Each falls back to a string resource when message is null.
        getViewModel()?.loading?.observe(viewLifecycleOwner, EventObserver {
            when (it.status) {
                Status.LOADING -> {
                    showUnlimitedSnackBar(it.message ?: getString(R.string.please_wait))
                }
                Status.SUCCESS -> {
                    hideSnackBar()
                    showLongSnackBar(it.message ?: getString(R.string.title_success))
                }
                Status.ERROR -> {
                    hideSnackBar()
                    showLongSnackBar(it.message ?: getString(R.string.title_error))
                }
                else -> {

                }
            }
        })

        getViewModel()?.error?.observe(viewLifecycleOwner) {
            // Null or empty messages are skipped, which keeps the non-null assertion below from
            // failing.
            if (it.isNotNullOrEmpty()) {
                hideSnackBar()
                showLongSnackBar(it!!)
            }
        }

        // Snackbars attach to this view, so it must already exist when getRootView is called.
        return getRootView()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cart -> {
                showCartFragment()
                return true
            }
            // Search consumes the click without acting; any other id returns false, leaving it to
            // other handlers.
            R.id.menu_search -> {
                return true
            }
        }
        return false
    }

    fun showUnlimitedSnackBar(@StringRes id: Int?) {
        // Ignores null or non-positive ids, so the assertion on the next line holds.
        if (id.isGreaterThanZero()) {
            showUnlimitedSnackBar(getRootView(), getString(id!!))
        }
    }

    fun showUnlimitedSnackBar(msg: String?) {
        showUnlimitedSnackBar(getRootView(), msg)
    }

    fun showLongSnackBar(@StringRes id: Int?) {
        if (id.isGreaterThanZero()) {
            showLongSnackBar(getRootView(), getString(id!!))
        }
    }

    fun showLongSnackBar(msg: String?) {
        showLongSnackBar(getRootView(), msg)
    }

    fun showShortSnackBar(@StringRes id: Int?) {
        if (id.isGreaterThanZero()) {
            showShortSnackBar(getRootView(), getString(id!!))
        }
    }


    fun showProgress(msg: String, cancelable: Boolean = true) {
        sharedViewModel.showProgress(msg, cancelable)
    }

    fun hideProgress() {
        sharedViewModel.hideProgress()
    }

    /**
     * The old reference is replaced before the new bar shows; the previous bar stays up until
     * dismissed elsewhere.
     */
    fun showUnlimitedSnackBar(view: View?, msg: String?) {
        snackBar = DisplayUtil.indefiniteBarShow(view, msg)
        snackBar?.show()
    }

    fun showLongSnackBar(view: View?, msg: String?) {
        snackBar = DisplayUtil.longBarShow(view, msg)
        snackBar?.show()
    }

    fun showLongSnackBar(view: View?, @StringRes id: Int?) {
        snackBar = DisplayUtil.longBarShow(view, id)
        snackBar?.show()
    }

    fun showShortSnackBar(view: View?, msg: String?) {
        snackBar = DisplayUtil.shortBarShow(view, msg)
        snackBar?.show()
    }

    fun hideSnackBar() {
        // The safe call makes this a no-op when no bar was ever shown.
        if (snackBar?.isShown == true) {
            snackBar?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        getViewModel()?.registerNetworkBroadcastReceiver(requireContext())
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        getViewModel()?.unregisterNetworkBroadcastReceiver(requireContext())
    }

    /**
     * Feeds the connected LiveData observed in onCreateView.
     */
    override fun networkAvailable() {
        getViewModel()?.setConnected(true)
    }

    override fun networkUnavailable() {
        getViewModel()?.setConnected(false)
    }

    protected open fun makeLongToast(msg: String?) {
        // Callers must pass a non-null msg, because a null one fails the assertion.
        DisplayUtil.makeLongToast(requireContext(), msg!!)
    }


    protected open fun makeShortToast(msg: String?) {
        DisplayUtil.makeShortToast(requireContext(), msg!!)
    }

    protected open fun makeLongToast(@StringRes msgId: Int) {
        DisplayUtil.makeLongToast(requireContext(), getString(msgId))
    }


    protected open fun makeShortToast(@StringRes msgId: Int) {
        DisplayUtil.makeShortToast(requireContext(), getString(msgId))
    }

    /**
     * The same as showUnCancelableDialog, except the dialog can be cancelled.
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
        showAlertDialog(title, msg, firstAction, secondAction, cancelTitle, true, listener, secondListener)
    }

    fun showUnCancelableDialog(
        title: String? = null,
        msg: String,
        firstAction: String? = null,
        secondAction: String? = null,
        cancelTitle: String? = null,
        listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) {
        showAlertDialog(title, msg, firstAction, secondAction, cancelTitle, false, listener, secondListener)
    }

    /**
     * Shows a dialog with no title that can be cancelled, with the close button on and the
     * store-close icon, and url left null.
     */
    fun storeCloseDialog(
        msg: String,
        firstAction: String? = null,
        secondAction: String? = null,
        cancelText: String? = null,
        listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null
    ) {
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
            icon = R.drawable.ic_store_close
        )
    }

    /**
     * Calls the app-package DisplayUtil, not the core one imported above, and needs the fragment
     * to be attached to an activity.
     */
    private fun showAlertDialog(
        title: String? = null,
        msg: String,
        firstAction: String? = null,
        secondAction: String? = null,
        cancelTitle: String? = null,
        cancelable: Boolean,
        listener: View.OnClickListener? = null,
        secondListener: View.OnClickListener? = null,
        showCloseBtn: Boolean = false,
        icon: Int? = null,
        url: String? = null
    ) {
        com.braronia.app.util.DisplayUtil.customDialog(
            requireActivity(),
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

    /**
     * Does nothing by default; subclasses override it to react to the cart menu item.
     */
    open fun showCartFragment() {}

    open fun refresh() {}

    open fun filter(query: String?) {

    }

}
