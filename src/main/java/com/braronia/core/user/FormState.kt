/*
 * Immutable snapshot of a user form's validation results: each nullable Int holds an error for one
 * input, and the Boolean flags record which groups passed; changes produce a new instance, for
 * example through copy().
 */
package com.braronia.core.user

/**
 * With all defaults, FormState() has every error null yet every flag false, so an untouched form
 * shows no errors but is not valid.
 */
data class FormState(
    val nameError: Int? = null,
    val emailError: Int? = null,
    val phoneError: Int? = null,
    val verifyPhoneError: Int? = null,
    val passwordError: Int? = null,
    val newPasswordError: Int? = null,
    val rePasswordError: Int? = null,
    val addressError: Int? = null,
    val address2Error: Int? = null,
    val cityError: Int? = null,
    val stateError: Int? = null,
    val zipCodeError: Int? = null,
    val codeError: Int? = null,
    val dataError: Int? = null,
    val isDataValid: Boolean = false,
    val isEmailValid: Boolean = false,
    val isPhoneValid: Boolean = false,
    val isPasswordValid: Boolean = false,
    val isNameValid: Boolean = false
)
