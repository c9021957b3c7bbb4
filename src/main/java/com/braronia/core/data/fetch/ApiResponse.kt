/*
 * Turns a Retrofit Response, or a thrown error, into one of three subclasses, so callers branch on
 * the type instead of on status codes.
 */
package com.braronia.core.data.fetch

import retrofit2.Response

/**
 * What a LiveData Retrofit call delivers: a body, an empty answer, or an error message.
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(error.message ?: "Unknown error")

        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx with a null body, or with code 204, counts as empty.
                return if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            }
            val msg = response.errorBody()?.string()
            // The error body's text is preferred; if it is null or empty, the HTTP status message
            // is used.
            val errorMsg = if (msg.isNullOrEmpty()) response.message() else msg
            return ApiErrorResponse(errorMsg ?: "Unknown error")
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
