/*
 * Shared base for the main shells. It builds MainActivityViewModel in onCreate; in onPostCreate it
 * starts the cart, links the view model's LiveData to the shared view model and the progress UI,
 * and acts on launch extras only on a fresh start. The toolbar menu holds a search view whose text
 * filters through sharedViewModel, and a cart item whose badge follows the item count. Subclasses
 * supply the layout hooks that search and the cart count call.
 */
package com.braronia.app.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.braronia.app.R
import com.braronia.app.base.BaseActivity
import com.braronia.app.databinding.LayoutMenuCartCountBinding
import com.braronia.app.home.HomeFragmentDirections
import com.braronia.app.util.DisplayUtil
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.fetch.Status

/**
 * Base of both main shells: the toolbar's search and cart menu, the cart, store status and
 * checkout settings kept in step, the checkout gate asked for by the cart, the first-run location
 * prompt, and the extras the shell is opened with (push message, checkout action).
 */
abstract class BaseMainActivity : BaseActivity() {

    /**
     * lateinit, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException; showSearch and each show...Fragment method read it.
     */
    protected lateinit var navController: NavController
    protected lateinit var viewModel: MainActivityViewModel
    /**
     * searchView and searchMenu stay null until onCreateOptionsMenu runs, and subclasses can see
     * them.
     */
    protected var searchView: SearchView? = null
    protected var searchMenu: MenuItem? = null
    /**
     * Null until the cart item's action view is bound; until then showCartCount only updates the
     * nav menu.
     */
    private var tvCartCount: TextView? = null

    /**
     * Called with true when the search item expands and false when it collapses.
     */
    abstract fun showFragmentContainer(searchShown: Boolean)

    abstract fun setToolbarBackground(destination: NavDestination?)

    abstract fun updateSearchMenuItem()

    /**
     * Default does nothing; showCartCount passes whether the cart holds at least one item.
     */
    open fun showCartNavMenu(show: Boolean) {}

    open fun showContactUsFragment() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the same view model across configuration changes; the factory
        // builds it with the application.
        viewModel = ViewModelProvider(this, MainActivityViewModel.Factory(application))
            .get(MainActivityViewModel::class.java)
    }

    /**
     * Runs after the subclass has set up navController in its onCreate.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        viewModel.initCart()
        viewModel.loadCartCount()
        // Every count change goes through showCartCount, which updates the badge and the nav menu
        // together.
        viewModel.itemCount.observe(this) { showCartCount(it) }

        // A new store status is copied into the shared view model before the search menu item is
        // refreshed.
        viewModel.storeStatus.observe(this, EventObserver {
            sharedViewModel.setStoreStatus(it)
            updateMenu()
        })
        // Only a resource that carries data is applied, so a loading or error resource without
        // data leaves the settings unchanged.
        viewModel.checkoutSettings.observe(this) { resource ->
            resource?.data?.let { viewModel.initCheckoutSetting(it) }
        }
        // Observing is what fetches the modifier-group settings into the preferences.
        viewModel.getMGrpSettings.observe(this) {}
        // Only a true value requests locations; false is ignored.
        viewModel.isPromptLocations.observe(this) { prompt ->
            if (prompt) sharedViewModel.requestLocations(true)
        }

        // The cart's checkout button asks through fetchCheckout; the fresh store status answers.
        sharedViewModel.fetchCheckout.observe(this, EventObserver { viewModel.checkCanCheckout() })
        // Loading shows progress. Success hides it and hands the status to the shared view model.
        // Error hides it and shows the message, or a fallback text when the message is null.
        viewModel.canCheckout.observe(this, EventObserver {
            when (it.status) {
                Status.LOADING -> showProgress(getString(R.string.please_wait), true)
                Status.SUCCESS -> {
                    hideProgress()
                    sharedViewModel.setStoreStatus(it.data)
                }
                Status.ERROR -> {
                    hideProgress()
                    showLongSnackBar(window.decorView, it.message ?: getString(R.string.unknown_error))
                }
            }
        })

        // A recreated activity has a saved state, so the push dialog and the action navigation are
        // not repeated after, for example, a rotation.
        if (savedInstanceState == null) {
            // Push messages reach the shell as the extras that SplashActivity hands on.
            intent.getStringExtra(DisplayUtil.EXTRA_CONTENT)?.let {
                showNotifDialog(
                    intent.getStringExtra(DisplayUtil.EXTRA_TITLE),
                    it,
                    intent.getStringExtra(DisplayUtil.EXTRA_IMAGE)
                )
            }
            // Checkout's order-type step opens the shell with an "action" to shop on or update the cart.
            if (intent.hasExtra("action")) {
                // extras is non-null here because hasExtra found a key. An action that matches
                // neither string does nothing.
                when (SideNavActivityArgs.fromBundle(intent.extras!!).action) {
                    getString(R.string.action_show_cart) -> showCartFragment()
                    getString(R.string.action_show_home) -> showHomeFragment()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        searchMenu = menu.findItem(R.id.menu_search)
        // A missing action view makes searchView null, so the listener setup below is skipped.
        searchView = searchMenu?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Both submitting and each keystroke filter the shared data; returning true marks
                // the event handled.
                sharedViewModel.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                sharedViewModel.filter(newText)
                return true
            }
        })
        searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Toggling search swaps the fragment container and recomputes the toolbar
                // background for the current destination.
                showSearch(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                showSearch(false)
                return true
            }
        })

        val cartMenu = menu.findItem(R.id.menu_cart)
        // If the cart item has no action view, tvCartCount stays null and no badge is shown.
        cartMenu.actionView?.let { actionView ->
            tvCartCount = LayoutMenuCartCountBinding.bind(actionView).tvCartCount
            // An action layout swallows the click, so it is handed on as the menu item's own.
            actionView.setOnClickListener { onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, cartMenu) }
        }
        // The count is shown again once the menu exists, since the observer may have fired before
        // tvCartCount was bound.
        showCartCount(viewModel.getCartCount())
        updateMenu()
        return true
    }

    private fun showSearch(show: Boolean) {
        showFragmentContainer(show)
        setToolbarBackground(navController.currentDestination)
    }

    private fun showCartCount(count: Int) {
        tvCartCount?.text = count.toString()
        // Example: count 0 leaves the text "0" but hides it and hides the nav entry; count 3 shows
        // "3" and the nav entry.
        tvCartCount?.isVisible = count > 0
        showCartNavMenu(count > 0)
    }

    fun updateMenu() {
        updateSearchMenuItem()
    }

    fun storeStatus(): StoreStatus? = sharedViewModel.storeStatus.value

    fun showHomeFragment() {
        // popBackStack returns false when nav_home is not on the back stack, and then it is
        // navigated to. Otherwise everything above home is popped and home is kept.
        if (!navController.popBackStack(R.id.nav_home, false)) navController.navigate(R.id.nav_home)
    }

    fun showCartFragment() {
        navController.navigate(R.id.cartFragment)
    }

    fun showGuestOrdersFragment() {
        navController.navigate(HomeFragmentDirections.actionNavHomeToGuestOrdersFragment())
    }

    fun showOrdersListFragment() {
        navController.navigate(HomeFragmentDirections.actionNavHomeToNavOrders())
    }
}
