/*
 * Holds one constant: the base receipt URL, ending in a slash.
 */
package com.braronia.core.util

object CloverUtil {
    const val RECEIPT_URL = "https://www.clover.com/r/"
}
