/*
 * Names three states for handling phone verification.
 */
package com.braronia.core.util

enum class PhoneState{
    Ignore,MustVerify,Verified
}
