/*
 * Hosts a WebView whose chrome client watches page load progress. When the current page's URL
 * contains "thanks" and progress reaches 100, it passes the order id from the url argument to the
 * shared view model's orderPaid. The base fragment supplies the binding and the shared view model.
 */
package com.braronia.app.checkout

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.navigation.fragment.navArgs
import com.braronia.app.base.BaseViewModel
import com.braronia.app.base.WebViewFragment
import com.braronia.app.base.WebViewFragmentArgs
import timber.log.Timber

class IFrameFragment : WebViewFragment() {

    private val args by navArgs<WebViewFragmentArgs>()

    /**
     * No screen-specific view model; payment state goes to the shared one.
     */
    override fun getViewModel(): BaseViewModel? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after the base setup has run; assigning it replaces any chrome client set earlier.
        binding.webView.webChromeClient = IFrameViewClient()
    }

    inner class IFrameViewClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)


            // Taken from the url argument, not the loaded page: a url ending in /pay/123 gives
            // 123, and a url with no path gives null.
            val orderId = Uri.parse(args.url).lastPathSegment
            Timber.d("order_id ${orderId}")
            // user is landed back the application; the page is reported once, when fully loaded
            if (view?.url?.contains("thanks") == true && newProgress == 100) {

                sharedViewModel.orderPaid(orderId)
            }
        }
    }
}
