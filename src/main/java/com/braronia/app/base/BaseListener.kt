/*
 * Declares the callbacks a host offers for setting a title, showing or hiding snackbars, and
 * showing progress or hiding a dialog.
 */
package com.braronia.app.base

import android.view.View

interface BaseListener {

    fun setTitle(title: String)

    fun showUnlimitedSnackBar(view: View, msg: String)

    fun showLongSnackBar(view: View, msg: String)

    fun showShortSnackBar(view: View, msg: String)

    fun hideSnackBar()

    fun showProgress(msg: String, cancelable: Boolean  = true)

    fun hideDialog()
}
