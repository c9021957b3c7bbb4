/*
 * Bottom sheet that loads the URL passed in navigation arguments into a WebView and closes by
 * navigating up. It uses no ViewModel, and the sheet cannot be dragged.
 */
package com.braronia.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.braronia.app.databinding.FragmentWebViewBinding

open class WebViewFragment : BaseBottomSheetFragment() {

    private val args: WebViewFragmentArgs by navArgs()

    override fun getViewModel(): BaseViewModel? = null

    protected lateinit var binding: FragmentWebViewBinding
    /**
     * Valid only after onCreateView has assigned binding.
     */
    override fun getRootView(): View = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        // Turns off the base sheet's dragging for this fragment.
        draggable = false

        // enable javascript
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = true

        binding.btnClose.setOnClickListener {
            // Pops this sheet off the navigation back stack.
            findNavController().navigateUp()
        }

        // put given  url in the view
        binding.webView.loadUrl(args.url)
        // The returned view comes from the base class; binding is assigned before this call, so
        // getRootView already works.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
