package com.braronia.core

/**
 * Wraps a value that LiveData delivers once, such as a message or a navigation step.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The content the first time, null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * The content, whether handled or not.
     */
    fun peekContent(): T = content
}
