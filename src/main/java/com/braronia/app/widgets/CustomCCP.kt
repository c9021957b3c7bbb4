/*
 * A country code picker that restyles its selected-country text after each of the three
 * constructors finishes the superclass setup. The text gets the circular_book font, loses its font
 * padding and is cut with an ellipsis at the end when too long.
 */
package com.braronia.app.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.hbb20.CountryCodePicker
import com.braronia.app.R

class CustomCCP : CountryCodePicker {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        init()
    }

    private fun init() {
        val font = ResourcesCompat.getFont(context, R.font.circular_book)
        textView_selectedCountry.typeface = font
        textView_selectedCountry.includeFontPadding = false
        textView_selectedCountry.ellipsize = TextUtils.TruncateAt.END
    }
}
