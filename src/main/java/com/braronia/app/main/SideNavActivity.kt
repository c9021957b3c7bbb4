/*
 * Hosts a navigation graph inside a drawer layout and restyles the toolbar, status bar and drawer
 * menu each time the current destination changes. onCreate inflates the binding first, then
 * registers the destination listener and the view model observers; the listener and other
 * callbacks read binding, so that order must hold. onDestroy removes the same listener. Drawer
 * clicks, the logout confirmation and checkout results all lead into navController navigation or
 * the base class's show methods. Which drawer items are visible comes from view model LiveData:
 * login state, multi-location and cart.
 */
package com.braronia.app.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import com.braronia.app.R
import com.braronia.app.databinding.ActivitySideNavBinding
import com.braronia.app.home.CategoryFragmentArgs
import com.braronia.app.home.HomeFragmentDirections
import com.braronia.app.util.DisplayUtil
import com.braronia.core.EventObserver
import com.braronia.core.checkout.StoreStatus
import com.braronia.core.data.serverData.PostOrderResponse
import com.braronia.core.models.User
import com.braronia.core.util.hideKeyboard
import com.braronia.core.util.isNotNullOrEmpty
import com.braronia.core.util.Util

class SideNavActivity : BaseMainActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivitySideNavBinding

    /**
     * Runs on every destination change. showFragmentContainer must run before
     * setToolbarBackground, because the background choice reads the search container's visibility
     * that showFragmentContainer has just set.
     */
    private val navListener = NavController.OnDestinationChangedListener { _, destination, arguments ->
        val showSearch = searchView?.isShown
        showFragmentContainer(showSearch == true)
        searchView?.hideKeyboard()
        setToolbarBackground(destination)
        // Only the cart gets a flat toolbar (0f); every other destination gets 4f.
        ViewCompat.setElevation(
            binding.toolbar,
            if (destination.id == R.id.cartFragment) 0f else 4f
        )

        // The title is shown on every destination except home, and home also blanks the title
        // text.
        supportActionBar?.setDisplayShowTitleEnabled(destination.id != R.id.nav_home)
        supportActionBar?.setDisplayUseLogoEnabled(true)

        when (destination.id) {
            R.id.nav_home -> {
                binding.toolbar.title = ""
                binding.toolbar.setNavigationIcon(R.drawable.ic_action_menu)
            }
            // These three share the back icon, the destination label as title and the primary
            // title colour.
            R.id.nav_profile, R.id.nav_orders, R.id.nav_guest_orders -> {
                binding.toolbar.setNavigationIcon(R.drawable.ic_back_home)
                binding.toolbar.title = destination.label
                binding.toolbar.setTitleTextColor(
                    ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
                )
            }
            R.id.cartFragment -> {
                binding.toolbar.setNavigationIcon(R.drawable.ic_back_transparent)
                binding.toolbar.title = destination.label
                binding.toolbar.setTitleTextColor(
                    ResourcesCompat.getColor(resources, R.color.white, null)
                )
            }
            R.id.categoryFragment -> {
                binding.toolbar.setNavigationIcon(R.drawable.ic_back_home)
                // When the destination has no arguments, an empty Bundle is passed so fromBundle
                // gets a non-null input; the category name becomes the title.
                val args = CategoryFragmentArgs.fromBundle(arguments ?: Bundle())
                binding.toolbar.title = args.argCategory.name
                binding.toolbar.setTitleTextColor(
                    ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
                )
            }
            else -> {
                // This branch sets no title colour, so the colour set by the previous destination
                // stays.
                binding.toolbar.setNavigationIcon(R.drawable.ic_back_home)
                binding.toolbar.title = ""
            }
        }
        updateMenu()
    }

    /**
     * Exactly one of the two containers is visible at a time: search shown hides the nav host,
     * otherwise the reverse.
     */
    override fun showFragmentContainer(searchShown: Boolean) {
        binding.sideNavHostFragment.visibility = if (searchShown) GONE else VISIBLE
        binding.searchFragment.visibility = if (searchShown) VISIBLE else GONE

    }

    /**
     * The secondary background is the default. Home and cart get their own backgrounds only while
     * the search container is hidden. The status bar check ignores search, so a cart destination
     * with search open gets the secondary toolbar but the primary status bar.
     */
    override fun setToolbarBackground(destination: NavDestination?) {
        var drawableResId = R.drawable.bg_toolbar_secondary
        if (binding.searchFragment.visibility != VISIBLE) {
            when (destination?.id) {
                R.id.nav_home -> drawableResId = R.drawable.bg_side_nav_toolbar_home
                R.id.cartFragment -> drawableResId = R.drawable.bg_toolbar_primary
            }
        }
        binding.toolbar.setBackgroundResource(drawableResId)
        if (destination?.id != R.id.cartFragment) {
            DisplayUtil.setDefaultStatusBar(window.decorView, this)
        } else {
            DisplayUtil.setPrimaryStatusBar(window.decorView, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySideNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appFactory = MainActivityViewModel.Factory(application)
        viewModel =
            ViewModelProviders.of(this, appFactory).get(MainActivityViewModel::class.java)

        setSupportActionBar(binding.toolbar)
        // Locking the drawer closed stops the user from swiping it open; a programmatic open still
        // works.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.side_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        navController.addOnDestinationChangedListener(navListener)

        // The whole graph is the top level; the drawer layout is the openable layout.
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // navView is wired to navController here, but its item listener is replaced below.
        binding.navView.setupWithNavController(navController)
        // A null tint list keeps each menu icon's own colours instead of a uniform tint.
        binding.navView.itemIconTintList = null
        // navigateUp with the drawer as the openable layout opens the drawer on a top-level
        // destination and pops back elsewhere; the fallback returns false when there is nothing to
        // go up to.
        binding.toolbar.setNavigationOnClickListener {
            navController.navigateUp(appBarConfiguration)
        }
        // Replaces the listener set up by setupWithNavController, so each item goes through these
        // methods. The drawer closes first, and unknown ids fall back to home.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            // Handle navigation view item clicks here.
            binding.drawerLayout.closeDrawer(Gravity.START)
            when (menuItem.itemId) {
                R.id.nav_home -> showHomeFragment()
                R.id.nav_cart -> showCartFragment()
                R.id.nav_guest_orders -> showGuestOrdersFragment()
                R.id.nav_locations -> showLocationsFragment()
                R.id.nav_contact_us -> showContactUsFragment()
                R.id.nav_profile -> showProfileFragment()
                R.id.nav_orders -> showOrdersListFragment()
                R.id.nav_login -> navController.navigate(
                    HomeFragmentDirections.actionNavHomeToLoginNavigation()
                )
                // Logout only opens the confirmation dialog; the view model logout runs from its
                // positive button.
                R.id.nav_logout -> logout()
                else -> showHomeFragment()
            }
            true // return true to display the item as selected
        }

        // A null user hides the header and shows only login. A non-null user shows profile and
        // logout and hides login.
        viewModel.user.observe(this) {
            filUserInfo(it)
            updateNavMenu(it != null)
        }

        // A true event asks for confirmation through the same dialog as the drawer item; false is
        // ignored.
        sharedViewModel.logout.observe(this, EventObserver {
            if (it) logout()
        })

        viewModel.isMultiLocation.observe(this) { multiLocations ->
            showNavLocation(multiLocations)
        }

        viewModel.versionStatus.observe(this, EventObserver {
            binding.tvAppVersion.text = it
        })

        // Tapping the version area only ever passes true.
        binding.layoutVersion.setOnClickListener {
            viewModel.updateDebug(true)
        }

    }

    private fun showLocationsFragment() {
        navController.navigate(HomeFragmentDirections.actionNavHomeToLocationsFragment())
    }

    override fun showContactUsFragment() {
        navController.navigate(HomeFragmentDirections.actionNavHomeToContactUsFragment())
    }


    private fun showProfileFragment() {
        navController.navigate(HomeFragmentDirections.actionNavHomeToProfileNavigation())
    }

    /**
     * Does nothing when searchMenu is null. The item is visible only when the store status is not
     * Close and the destination is home, category or search. For example, cart gives false, and
     * home with the store closed also gives false.
     */
    override fun updateSearchMenuItem() {
        searchMenu?.let { menu ->
            menu.isVisible = run {
                if (storeStatus() !is StoreStatus.Close) {
                    when (navController.currentDestination?.id) {
                        R.id.nav_home, R.id.categoryFragment, R.id.searchFragment -> true
                        else -> false
                    }
                } else false
            }
        }
    }

    override fun showCartNavMenu(show: Boolean) {
        // findItem may return null; the safe call then skips the update.
        binding.navView.menu.findItem(R.id.nav_cart)?.isVisible = show
    }

    /**
     * Example: logged = false hides profile and logout and shows login.
     */
    private fun updateNavMenu(logged: Boolean) {
        val navItemMenu = binding.navView.menu
        navItemMenu.findItem(R.id.nav_profile)?.isVisible = logged
        navItemMenu.findItem(R.id.nav_logout)?.isVisible = logged
        navItemMenu.findItem(R.id.nav_login)?.isVisible = !logged
    }

    private fun showNavLocation(multiLocation: Boolean) {
        binding.navView.menu.findItem(R.id.nav_locations)?.isVisible = multiLocation
    }

    override fun onDestroy() {
        navController.removeOnDestinationChangedListener(navListener)
        super.onDestroy()
    }

    /**
     * Uses header view 0 and wraps it in a new holder on every call.
     */
    private fun filUserInfo(user: User?) {
        val headerView = binding.navView.getHeaderView(0)
        val headerViewHolder = HeaderViewHolder(headerView)

        if (user != null) {
            headerView.visibility = VISIBLE
            headerViewHolder.tvFullName?.text = user.name
            val simpleName = Util.getSimpleName(user.name)
            headerViewHolder.tvSimpleName?.text = simpleName
            // Email and phone are written only when non-empty, so an earlier user's text stays if
            // the new user has none.
            if (user.email.isNotNullOrEmpty()) {
                headerViewHolder.tvEmail?.text = user.email
            }
            if (user.phone.isNotNullOrEmpty()) {
                headerViewHolder.tvPhone?.text = user.phone
            }
        } else {
            headerView.visibility = GONE
        }

        // A colour filter is applied on every call, even when the header has just been hidden.
        val randomColor = com.braronia.core.util.DisplayUtil.randomColor
        headerViewHolder.avatar?.setColorFilter(
            randomColor,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Cancel only dismisses. Confirm dismisses, logs out through the view model, shows a long
     * snackbar and then navigates home.
     */
    private fun getLogoutAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.title_logout))
            .setMessage(getString(R.string.msg_logout))
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.confirm_logout)) { dialog, _ ->
                dialog.dismiss()
                viewModel.logout()
                showLongSnackBar(binding.root, getString(R.string.success_logout))
                showHomeFragment()
            }
        return builder.create()
    }

    /**
     * Builds a new dialog on each call.
     */
    private fun logout() {
        getLogoutAlertDialog().show()
    }

    /**
     * Back first closes an open drawer. Off the start destination it uses the default back
     * handling; on the start destination it moves the task to the background instead of finishing.
     */
    override fun onBackPressed() {
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) -> binding.drawerLayout.closeDrawer(
                GravityCompat.START
            )
            navController.currentDestination?.id != navController.graph.startDestination -> super.onBackPressed()
            else -> moveTaskToBack(true)
        }
    }

    /**
     * Acts only on REQUEST_CHECKOUT with RESULT_OK and an EXTRA_ACTION extra. The extra is
     * compared with two string resources, and any other value, code or missing data is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHECKOUT -> when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        if (it.hasExtra(EXTRA_ACTION)) {
                            val action = it.getStringExtra(EXTRA_ACTION)
                            if (action == getString(R.string.action_show_cart)) {
                                showCartFragment()
                            } else if (action == getString(R.string.action_show_home))
                                showHomeFragment()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_ACTION = "extra_action"
        const val REQUEST_CHECKOUT = 11

        /**
         * Copies the bundle's extras only when one is given.
         */
        fun newIntent(context: Context, bundle: Bundle? = null): Intent {
            val intent = Intent(context, SideNavActivity::class.java)
            bundle?.let { intent.putExtras(bundle) }
            return intent
        }

        /**
         * Order fields are added only when order is non-null, but the action extra is always set
         * to the literal "action_show_order".
         */
        fun successOrderIntent(context: Context, order: PostOrderResponse?) =
            Intent(context, SideNavActivity::class.java).apply {
                order?.let {
                    putExtra("extra_order", it.orderId)
                    putExtra("extra_time", it.createdTime)
                    putExtra("extra_total", it.total)
                }
                putExtra(EXTRA_ACTION, "action_show_order")
            }
    }

    /**
     * Empty on purpose in effect: calls are ignored, since the destination listener sets toolbar
     * titles directly.
     */
    override fun setTitle(title: String) {}
}
