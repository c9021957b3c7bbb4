/*
 * Shows a fullscreen splash screen that fetches settings through SplashViewModel and then opens
 * the main screen. Network callbacks pass connectivity into the view model, and a true value
 * triggers getSettings. The resulting status drives the progress bar, the retry button and a
 * toast, and SUCCESS starts the side- or bottom-navigation activity chosen by build flags. The
 * network receiver is started in onStart, registered in onResume and unregistered in onPause.
 * Separately, a Handler switches immersive mode: each tap on the root flips between hide and show,
 * and the first hide is scheduled 100 ms after creation.
 */
package com.braronia.app.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.braronia.app.BuildConfig
import com.braronia.app.R
import com.braronia.app.databinding.ActivitySplashBinding
import com.braronia.app.main.BottomNavActivity
import com.braronia.app.main.SideNavActivity
import com.braronia.core.data.fetch.Status
import com.braronia.core.receiver.NetworkReceiver
import com.braronia.core.util.DisplayUtil

class SplashActivity : AppCompatActivity(), NetworkReceiver.NetworkStateReceiverListener {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. It holds the three runnables below, which lets each step cancel the
     * others' pending work by reference.
     */
    private val mHideHandler = Handler()
    /**
     * Set at once by hide and show, before their delayed runnables run, so a quick second tap
     * reverses the pending change rather than repeating it.
     */
    private var mVisible: Boolean = false
    private lateinit var viewModel: SplashViewModel
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_FullscreenTheme)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarGradient(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        mVisible = true
        viewModel = ViewModelProvider(
            this,
            SplashViewModel.Factory(application)
        ).get(SplashViewModel::class.java)

        // Maps each fetch status onto the screen: LOADING shows only the spinner, ERROR swaps it
        // for the retry button, SUCCESS hides it and navigates, and other statuses change nothing.
        viewModel.splashStatus.observe(
            this,
            Observer { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        binding.progress.visibility = View.VISIBLE
                        binding.btnRetry.visibility = View.GONE
                    }
                    Status.ERROR -> {
                        binding.progress.visibility = View.GONE
                        binding.btnRetry.visibility = View.VISIBLE
                        // A null message falls back to the store-closed string, so the toast is
                        // never empty.
                        showAlert(resource.message ?: getString(R.string.store_currently_closed))
                    }
                    Status.SUCCESS -> {
                        binding.progress.visibility = View.GONE
                        openMainActivity()
                    }
                    else -> {
                    }
                }
            }
        )

        binding.rootSplash.setOnClickListener { toggle() }
        // Retrying reruns the same fetch, and its result comes back through the splashStatus
        // observer above.
        binding.btnRetry.setOnClickListener { viewModel.getSettings() }
        // Only true values fetch. Losing the network leaves the current progress or retry state on
        // screen.
        viewModel.connected.observe(
            this,
            Observer { isNetworkAvailable ->

                if (isNetworkAvailable) {
                    viewModel.getSettings()
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Passes this activity as the listener, so the receiver's callbacks reach networkAvailable
        // and networkUnavailable below.
        viewModel.startNetworkBroadcastReceiver(this, this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerNetworkBroadcastReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterNetworkBroadcastReceiver(this)
    }

    private fun showAlert(msg: String) {
        DisplayUtil.longToast(this, msg)
    }

    private fun openMainActivity() {
        // IS_SIDE_NAV wins when both flags are set, and nothing opens when neither is. The launch
        // extras are forwarded in both cases.
        if (BuildConfig.IS_SIDE_NAV) {
            startActivity(SideNavActivity.newIntent(this, intent?.extras))
        } else if (BuildConfig.IS_BOTTOM_NAV) {
            startActivity(BottomNavActivity.newIntent(this, intent?.extras))
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(100)
    }

    private fun toggle() {
        if (mVisible) {
            hide()
        } else {
            show()
        }
    }

    private fun hide() {
        // Hide UI first
        supportActionBar?.hide()
        mVisible = false

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable)
        // Cancelling the pending show first means that a tap within 300 ms of a show leaves the
        // action bar hidden and the bars go away again.
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Replaces the hide flags with layout-only flags: content stays laid out fullscreen while the
     * status and navigation bars come back.
     */
    @SuppressLint("InlinedApi")
    private fun show() {
        // Show the system bar
        binding.rootSplash.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        mVisible = true

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable)
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // Removing before posting keeps at most one scheduled hide, so repeated calls only move
        // the deadline.
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, delayMillis.toLong())
    }

    /**
     * IMMERSIVE_STICKY combined with FULLSCREEN and HIDE_NAVIGATION lets a swipe show the bars for
     * a moment without clearing these flags.
     */
    private val mHidePart2Runnable = Runnable {
        // Delayed removal of status and navigation bar
        binding.rootSplash.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
    private val mShowPart2Runnable = Runnable {
        // Delayed display of UI elements
        supportActionBar?.show()
    }
    private val mHideRunnable = Runnable { hide() }

    /**
     * On API 21 and above, makes both system bars transparent over the bg_splash window
     * background. FLAG_LAYOUT_NO_LIMITS lets the layout extend under the bars.
     */
    fun setStatusBarGradient(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window

            window.statusBarColor =
                ResourcesCompat.getColor(activity.resources, android.R.color.transparent, null)
            window.navigationBarColor =
                ResourcesCompat.getColor(activity.resources, android.R.color.transparent, null)

            window.setBackgroundDrawableResource(R.drawable.bg_splash)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    /**
     * Pushes true into the view model, which reaches the connected observer and starts
     * getSettings.
     */
    override fun networkAvailable() {
        viewModel.setConnected(true)
    }

    override fun networkUnavailable() {
        viewModel.setConnected(false)
    }

    companion object {
        private const val AUTO_HIDE = true

        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay between hiding or showing the action bar and changing the
         * status and navigation bar.
         */
        private const val UI_ANIMATION_DELAY = 300
    }
}
