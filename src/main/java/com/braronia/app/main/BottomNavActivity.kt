/*
 * Runs the main screen as a bottom-navigation shell around a navigation host, keeping the toolbar,
 * status bar, bottom bar and a separate search container in step with the current destination.
 * onCreate wires the nav controller, the toolbar's up button and two observers. After that, each
 * destination change runs navListener, which toggles the search container, restyles the toolbar
 * through setToolbarBackground, sets the title and then calls updateMenu. The bottom bar swaps its
 * login and profile entries as the observed user comes and goes, and a logout event opens a
 * confirmation dialog. Checkout results return here with an action string that picks the cart or
 * home screen.
 */
package com.braronia.app.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.braronia.app.R
import com.braronia.app.databinding.ActivityBottomNavBinding
import com.braronia.app.home.CategoryFragmentArgs
import com.braronia.app.util.DisplayUtil
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.models.User
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isGreaterThanZero

class BottomNavActivity : BaseMainActivity() {

    private lateinit var binding: ActivityBottomNavBinding

    /**
     * searchView is read once, so the container toggle and the keyboard hiding both act on the
     * same instance.
     */
    private val navListener = NavController.OnDestinationChangedListener { _, destination, arguments ->
        val search = searchView
        showFragmentContainer(search?.isShown == true)
        search?.let { it.hideKeyboard() }
        // Must follow showFragmentContainer, because setToolbarBackground reads the search
        // container's visibility that was just set.
        setToolbarBackground(destination)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        when (destination.id) {
            R.id.cartFragment -> binding.toolbar.setNavigationIcon(R.drawable.ic_back_transparent)
            R.id.nav_home -> binding.toolbar.navigationIcon = null
            else -> binding.toolbar.setNavigationIcon(R.drawable.ic_back_home)
        }
        // Sets the title and its colour per destination. The empty branch for itemFragment and
        // nav_locations leaves whatever title was already showing.
        when (destination.id) {
            R.id.itemFragment,
            R.id.nav_locations -> {
            }
            R.id.categoryFragment -> {
                // A null arguments bundle is replaced with an empty one, so fromBundle always gets
                // a non-null input.
                val args = CategoryFragmentArgs.fromBundle(arguments ?: Bundle())
                binding.toolbar.title = args.argCategory.name
                binding.toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
            }
            R.id.cartFragment -> {
                binding.toolbar.title = destination.label
                binding.toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }
            R.id.nav_home -> {
                binding.toolbar.title = ""
            }
            R.id.nav_guest_orders,
            R.id.nav_orders,
            R.id.nav_profile,
            R.id.nav_about_us -> {
                binding.toolbar.setNavigationIcon(R.drawable.ic_back_home)
                binding.toolbar.title = destination.label
                binding.toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
            }
            else -> {
                binding.toolbar.title = ""
            }
        }
        updateMenu()
    }


    override fun showFragmentContainer(searchShown: Boolean) {
        binding.mainNavHostFragment.visibility = if (searchShown) View.GONE else View.VISIBLE
        binding.searchFragment.visibility = if (searchShown) View.VISIBLE else View.GONE

        // The bar shows only when the current destination id is greater than zero, that id has an
        // item in the bottom menu, and search is hidden. For example, a destination with no
        // bottom-menu item hides the bar.
        binding.bottomNavView.visibility = if (
            isGreaterThanZero(navController.currentDestination?.id) &&
            binding.bottomNavView.menu.findItem(navController.currentDestination?.id!!) != null && !searchShown
        ) View.VISIBLE else View.GONE

    }

    override fun setToolbarBackground(destination: NavDestination?) {
        // A visible search container overrides the destination and always gets the secondary
        // background.
        val bgId = if (binding.searchFragment.visibility == View.VISIBLE) R.drawable.bg_toolbar_secondary else
            when (destination?.id) {
                R.id.nav_home -> R.drawable.bg_bottom_nav_toolbar_home
                R.id.cartFragment -> R.drawable.bg_toolbar_primary
                else -> R.drawable.bg_toolbar_secondary
            }
        binding.toolbar.setBackgroundResource(bgId)

        // Only the cart gets the primary status bar and a flat toolbar (elevation 0). Every other
        // destination gets the default status bar and elevation 5.
        if (destination?.id != R.id.cartFragment)
            DisplayUtil.setDefaultStatusBar(window.decorView, this)
        else
            DisplayUtil.setPrimaryStatusBar(window.decorView, this)

        ViewCompat.setElevation(binding.toolbar, if (destination?.id == R.id.cartFragment) 0F else 5F)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val myNavHostFragment = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        navController = myNavHostFragment.navController
        navController.addOnDestinationChangedListener(navListener)

        NavigationUI.setupWithNavController(binding.bottomNavView, navController)

        // Built from the whole graph, so only the graph's start destination counts as top-level.
        // From any other destination, the navigation icon navigates up.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()

        // A null tint list lets the bottom-bar icons draw in their own colours instead of a shared
        // tint.
        binding.bottomNavView.itemIconTintList = null

        binding.toolbar.setNavigationOnClickListener {
            NavigationUI.navigateUp(navController, appBarConfiguration)
        }

        // Each user change rebuilds the login/profile entry. A null user counts as logged out.
        viewModel.user.observe(this, Observer<User?> { user ->
            updateNavMenu(user != null)
        })

        // Only a true value opens the logout confirmation. A false value does nothing.
        sharedViewModel.logout.observe(this, EventObserver { shouldLogout ->
            if (shouldLogout)
                logout()
        })
    }

    override fun updateSearchMenuItem() {
        searchMenu?.let { menuSearch ->
            val isMenuVisible = storeStatus() !is StoreStatus.Close && when (navController.currentDestination?.id) {
                R.id.categoryFragment,
                R.id.searchFragment,
                R.id.nav_home,
                R.id.nav_locations -> true
                else -> false
            }
            menuSearch.isVisible = isMenuVisible
        }
    }

    /**
     * Keeps exactly one of login_navigation and profile_navigation in the bottom menu, at order
     * 103. The null checks stop repeated user emissions from adding duplicates. Both items share
     * the same title and icon, so only the item id differs, and that id is what the navigation
     * setup matches to a destination.
     */
    private fun updateNavMenu(isLogged: Boolean) {
        val menu = binding.bottomNavView.menu
        if (isLogged) {
            menu.findItem(R.id.login_navigation)?.let { item ->
                menu.removeItem(item.itemId)
            }
            if (menu.findItem(R.id.profile_navigation) == null)
                menu.add(0, R.id.profile_navigation, 103, getString(R.string.menu_profile))
                    .setIcon(R.drawable.ic_menu_profile)
        } else {
            menu.findItem(R.id.profile_navigation)?.let { item ->
                menu.removeItem(item.itemId)
            }
            if (menu.findItem(R.id.login_navigation) == null)
                menu.add(0, R.id.login_navigation, 103, getString(R.string.menu_profile))
                    .setIcon(R.drawable.ic_menu_profile)
        }
    }

    /**
     * The getter builds a new dialog on every read, so each logout prompt is a fresh instance.
     */
    private val logoutAlertDialog: AlertDialog
        get() = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.title_logout))
            setMessage(getString(R.string.msg_logout))
            setCancelable(true)
            setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            // On confirm, the user is logged out through the view model, a snack bar reports
            // success, and the home screen is shown, in that order.
            setPositiveButton(getString(R.string.confirm_logout)) { dialog, _ ->
                dialog.dismiss()
                viewModel.logout()
                showLongSnackBar(binding.root, getString(R.string.success_logout))
                showHomeFragment()
            }
        }.create()

    private fun logout() {
        logoutAlertDialog.show()
    }

    override fun onBackPressed() {
        // Back from the start destination sends the task to the background instead of finishing
        // the activity.
        if (navController.currentDestination?.id != navController.graph.startDestination) {
            super.onBackPressed()
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK checkout result that carries an action extra. The action string is
        // compared with resource strings, and unmatched actions are ignored.
        if (requestCode == SideNavActivity.REQUEST_CHECKOUT && resultCode == Activity.RESULT_OK && data?.hasExtra(SideNavActivity.EXTRA_ACTION) == true) {
            when (data.getStringExtra(SideNavActivity.EXTRA_ACTION)) {
                getString(R.string.action_show_cart) -> showCartFragment()
                getString(R.string.action_show_home) -> showHomeFragment()
            }
        }
    }

    // Toolbar titles are set by the destination listener instead.
    override fun setTitle(title: String) {
    }

    companion object {
        fun newIntent(context: Context, bundle: Bundle? = null): Intent {
            val intent = Intent(context, BottomNavActivity::class.java)
            // Extras are copied only when a bundle is given. Without one, the intent just targets
            // this activity.
            bundle?.let {
                intent.putExtras(it)
            }
            return intent
        }

        /**
         * The order fields are added only for a non-null order, but the show-order action is
         * always set.
         */
        fun successOrderIntent(context: Context, order: PostOrderResponse?): Intent {
            val intent = Intent(context, BottomNavActivity::class.java)
            order?.let {
                intent.putExtra("extra_order", it.orderId)
                intent.putExtra("extra_time", it.createdTime)
                intent.putExtra("extra_total", it.total)
            }
            intent.putExtra(SideNavActivity.EXTRA_ACTION, "action_show_order")
            return intent
        }
    }
}
