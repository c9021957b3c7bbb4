package com.braronia.core.util

/*
 * Plain-call forms of the checks in Extentions.kt, for callers that pass the value as an
 * argument. They live in their own file because they share JVM signatures with the extensions.
 */

fun isNotNullOrEmpty(value: String?): Boolean = value.isNotNullOrEmpty()

fun isNotNullOrEmpty(value: Collection<*>?): Boolean = value.isNotNullOrEmpty()

fun isGreaterThanZero(value: Number?): Boolean = value.isGreaterThanZero()

fun isNumber(value: Double?): Boolean = value.isNumber()
