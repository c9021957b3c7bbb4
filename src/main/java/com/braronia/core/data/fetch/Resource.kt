package com.braronia.core.data.fetch

/**
 * A value together with its loading status and, on error, a message.
 */
data class Resource<out T>(val status: Status, val data: T? = null, val message: String? = null) {

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        @JvmOverloads
        fun <T> error(msg: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, msg)

        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null, msg: String? = null): Resource<T> = Resource(Status.LOADING, data, msg)
    }
}
