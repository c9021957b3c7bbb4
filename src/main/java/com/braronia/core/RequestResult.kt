/*
 * Outcome of a request, with an optional text message or a numeric message id that defaults to 0.
 */
package com.braronia.core

class RequestResult(var resultType: ResultType, var msg: String? = null, var msgId: Int = 0) {

    enum class ResultType {
        fail,
        success,
        disconnected
    }

}
