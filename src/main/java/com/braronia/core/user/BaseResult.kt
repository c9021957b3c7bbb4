package com.braronia.core.user

/**
 * The single-argument constructors set exactly one of data, error or errorString; the
 * three-argument one allows any mix.
 */
open class BaseResult<T> {
    var data: T? = null
    var error: Int? = null
    var errorString: String? = null

    constructor()
    constructor(data: T?) : this(data, null)
    constructor(error: Int?) : this(null, error)
    constructor(errorString: String?) : this(null, null, errorString)
    constructor(data: T?, error: Int? = null, errorString: String? = null) {
        this.data = data
        this.error = error
        this.errorString = errorString
    }

    /**
     * The named form the checkout screens use: success is the data, errorId the error string
     * resource, and message or errorMessage the error text.
     */
    constructor(success: T?, errorId: Int? = null, message: String? = null, errorMessage: String? = null) :
        this(success, errorId, message ?: errorMessage)
}
