/*
 * Each store state can carry an optional message, which the base class exposes as statusMsg so
 * callers can read the text without matching on the subtype.
 */
package com.braronia.core.checkout

sealed class StoreStatus(val statusMsg: String? = null) {
    data class Open(val msg: String? = null): StoreStatus(statusMsg = msg)
    data class NoCheckout(val msg: String? = null): StoreStatus(statusMsg = msg)
    data class AcceptOrderWhenClosed(val msg: String? = null): StoreStatus(statusMsg = msg)
    data class Close(val msg: String? = null): StoreStatus(statusMsg = msg)
    data class Unknown(val msg: String? = null): StoreStatus(statusMsg = msg)

    /**
     * Gives only the subclass name, for example "Open", and leaves out the message.
     */
    override fun toString(): String {
        return this.javaClass.simpleName
    }
}
