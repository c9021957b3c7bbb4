/*
 * Carries one nullable "action" string between a Bundle and a typed object, with toBundle writing
 * it under the "action" key and fromBundle reading it back.
 */
package com.braronia.app.main

import android.os.Bundle
import androidx.navigation.NavArgs

data class SideNavActivityArgs(val action: String?) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("action", this@SideNavActivityArgs.action)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SideNavActivityArgs {
            bundle.classLoader = SideNavActivityArgs::class.java.classLoader
            // The key must be present, but its value may be null; if the key is absent,
            // IllegalArgumentException is thrown.
            val action: String? = if (bundle.containsKey("action")) {
                bundle.getString("action")
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            return SideNavActivityArgs(action)
        }
    }
}
