package com.braronia.core.data.fetch

/**
 * Outcome of a one-shot operation: data, an error text, or an error string resource id.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T? = null) : Result<T>()
    data class Error(val error: String?) : Result<Nothing>()
    data class ErrorInt(val errorId: Int) : Result<Nothing>()
}
