/*
 * Mutable description of one payment option, with a selection flag and an optional card type.
 */
package com.braronia.core

class PayMethod {

    var key: String = ""
    var selected: Boolean = false
    var isCardMethod: Boolean = false
    var cardType: CardType? = null

    enum class Type {
        cash,
        creditcard,
        iframe,
        clover
    }

    enum class CardType {
        standard,
        clover,
        stripe
    }
}
