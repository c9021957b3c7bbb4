package com.braronia.core.data.fetch

/**
 * State of a [Resource]: the data is loaded, failed to load, or is on its way.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
