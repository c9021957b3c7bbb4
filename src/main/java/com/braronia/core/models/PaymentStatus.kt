/*
 * Two outcomes a payment can have: approved or declined.
 */
package com.braronia.core.models

enum class PaymentStatus{
    APPROVED, DECLINED
}
