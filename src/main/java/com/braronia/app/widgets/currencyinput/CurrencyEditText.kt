/*
 * A numeric EditText that reformats its text after every change: all its digits are kept, read as
 * cents, and rewritten with the currency prefix and a decimal point. setCurrency stores the prefix
 * and reformats the current text; cleanIntValue reads the cents back.
 */
package com.braronia.app.widgets.currencyinput

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Money input: the digits typed are read as cents and shown as "<currency>units.cents".
 */
class CurrencyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Empty until setCurrency is called, so until then the text has no prefix.
     */
    private var currency = ""

    /**
     * The amount in cents, read from the digits of the text. Throws NumberFormatException when
     * the text holds no digits.
     */
    val cleanIntValue: Int
        get() = text.toString().filter { it.isDigit() }.toInt()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        addTextChangedListener(object : TextWatcher {
            private var formatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) return
                val formatted = format(s.toString())
                if (formatted == s.toString()) return
                // replace fires afterTextChanged again; the flag ends that nested call, and the
                // equality check above stops reformatting text that is already formatted.
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
            }
        })
    }

    fun setCurrency(currency: String) {
        this.currency = currency
        setText(format(text.toString()))
    }

    private fun format(text: String): String {
        val digits = text.filter { it.isDigit() }
        if (digits.isEmpty()) return ""
        // Example: digits "0705" trim to "705", giving "7.05"; "5" pads to "005", giving "0.05";
        // "0" trims to "" and pads to "000", giving "0.00".
        val cents = digits.trimStart('0').padStart(3, '0')
        return currency + cents.dropLast(2) + "." + cents.takeLast(2)
    }
}
