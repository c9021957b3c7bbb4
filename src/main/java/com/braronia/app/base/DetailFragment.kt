/*
 * Base fragment whose onConnect callback does nothing.
 */
package com.braronia.app.base

abstract class DetailFragment : BaseFragment() {

    override fun onConnect() {}

}
