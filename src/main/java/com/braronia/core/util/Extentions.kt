/*
 * Top-level extension helpers shared across the app. They cover a suspend wrapper that runs a
 * Retrofit call off the caller's thread and turns thrown exceptions into an error Response,
 * null-tolerant checks for strings, collections and numbers, and text-change listeners. Others
 * check network reachability and show or hide the soft keyboard. The two isOnline overloads are
 * linked: the callback form calls the Boolean form and runs exactly one of its two blocks, with
 * globalInternetFailBock as the default failure block. The helpers keep no shared state; each
 * reads only its receiver and arguments.
 */
package com.braronia.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Protocol
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Blocks on call.execute() inside Dispatchers.IO, so a coroutine started on the main thread only
 * suspends. Callers always get a Response back and check isSuccessful instead of catching network
 * exceptions.
 */
suspend fun <U> deferred(call: Call<U> ): Response<U> = withContext(Dispatchers.IO) {
    try {
        call.execute()
    }catch (ex:Exception){
        Timber.e(ex)
        var errMsg = ""
        // SocketTimeoutException is a subclass of IOException, so it must be tested first, or
        // timeouts would be reported as network unavailable.
        errMsg = when(ex){
            is SocketTimeoutException->"Time Out Exception"
            is IOException->{
                "Network unavailable"
            }
            else -> "Unknown error"
        }
        // The synthetic body reuses the request body's content type, which is null for requests
        // without a body.
        val error: ResponseBody =
            ResponseBody.create(call.request().body?.contentType(), errMsg)
        val rawResponse = okhttp3.Response.Builder()
            .body(error)
            .code(503)
            .message(errMsg)
            .protocol(Protocol.HTTP_1_1)
            .request(call.request())
            .build()
        Response.error(error,rawResponse)
    }
}

fun String?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

fun <E> Collection<E>?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable becomes the string "null" here, because toString on a nullable
            // receiver does not throw.
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    })
}
/**
 * EditText extends TextView, so this overload serves any TextView; the EditText version is picked
 * when the static type is EditText.
 */
fun TextView.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    })
}
fun String.format(format: String?, vararg args: Any?): String {
    // Builds a new java.util.Formatter on each call, so the output follows the default locale.
    val sb = Formatter()
        .format(format, *args)
    return sb.toString()
}

/**
 * Null gives false, and NaN also gives false because every comparison with NaN is false.
 */
fun Number?.isGreaterOrEqualZero(): Boolean = this?.let {
    it.toDouble() >= 0
} ?: false

fun Number?.isGreaterThanZero(): Boolean = this?.let {
    it.toDouble() > 0
} ?: false

/**
 * Infinite values count as numbers; only null and NaN return false.
 */
fun Double?.isNumber(): Boolean = this?.let {
    !it.isNaN()
} ?: false

fun Context?.isOnline(): Boolean {
    if (this == null) return false
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // On API 23 and later, only a cellular, Wi-Fi or Ethernet transport on the active network
    // counts as online; any other transport falls through to false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
            }
        }
    } else {
        if (connectivityManager != null) {
            // Older versions check the NetworkInfo type of the active network against the same
            // three categories.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) return true
                else if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) return true
                else if (activeNetworkInfo.type == ConnectivityManager.TYPE_ETHERNET) return true
            }
        }
    }
    return false
}

/**
 * Exactly one block runs: failBlock for a null context or no network, successBlock otherwise.
 */
fun Context?.isOnline(failBlock:()->Unit = {this.globalInternetFailBock()},successBlock:()->Unit){
    if(this == null)failBlock()
    else if(this.isOnline())successBlock()
    else failBlock()
}
fun View.hideKeyboard(): Boolean {
    // Any RuntimeException from the service lookup or the hide call is swallowed and reported as
    // false.
    try {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: RuntimeException) { }
    return false
}

fun View.showKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Focus is requested first because the input method shows the keyboard for the focused view.
    requestFocus()
    inputMethodManager.showSoftInput(this, 0)
}

// Default offline handler; intentionally does nothing.
fun Context?.globalInternetFailBock(){}
