/*
 * Each connectivity broadcast becomes one call per listener: networkAvailable when the context's
 * isOnline check passes, else networkUnavailable.
 */
package com.braronia.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braronia.core.util.isOnline

/**
 * Tells its listeners when the connection comes and goes; registered for connectivity changes.
 */
class NetworkReceiver : BroadcastReceiver() {

    private val listeners = ArrayList<NetworkStateReceiverListener>()

    interface NetworkStateReceiverListener {
        fun networkAvailable()
        fun networkUnavailable()
    }

    fun addListener(listener: NetworkStateReceiverListener) {
        // A listener already held is not added again, so it hears each broadcast once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val online = context.isOnline()
        // Iterating a copy lets a callback register listeners without breaking the loop.
        ArrayList(listeners).forEach {
            if (online) it.networkAvailable() else it.networkUnavailable()
        }
    }
}
