/*
 * Backs a tip spinner whose first entries are the percentages given to setData, followed by one
 * trailing slot for a custom amount. An index below tips.size maps to a stored percentage. The
 * index equal to tips.size is the custom slot, which getItem reports as -1.0 and getItemId as
 * Long.MAX_VALUE.
 */
package com.braronia.app.checkout.lastStep

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.braronia.app.databinding.SpinnerLayoutBinding
import com.braronia.core.util.MoneyUtils

class TipAdapter: BaseAdapter() {
    private var tips: ArrayList<Double> = arrayListOf()

    fun setData(tips: ArrayList<Double>?) {
        this.tips = tips ?: arrayListOf()
        notifyDataSetChanged()
    }

    // one extra entry for a custom tip
    override fun getCount(): Int {
        return this.tips.size + 1
    }

    fun getPosition(item: Double): Int {
        // Returns -1 when the value is absent, and it never finds the custom slot, since that slot
        // holds no value in tips.
        return tips.indexOf(item)
    }

    override fun getItem(position: Int): Double {
        if(position < tips.size)
            return tips[position]

        return -1.00
    }

    override fun getItemId(position: Int): Long {
        if(position < tips.size)
            // The id drops the fraction, so 12.5 and 12.0 both give 12.
            return tips[position].toLong()

        return Long.MAX_VALUE
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mView = SpinnerLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // With tips [10.0, 15.0], position 1 shows "15.0%" and position 2 shows the custom label.
        if(position < tips.size) {
            mView.spinnerItem.text = "${tips[position]}%"
        }
        else {
            mView.spinnerItem.text = "Custom ${MoneyUtils.currencySymbol}"
        }

        return mView.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mView = SpinnerLayoutBinding.inflate(LayoutInflater.from(parent.context))

        if(position < tips.size) {
            mView.spinnerItem.text = "${tips[position]}%"
        }
        else {
            mView.spinnerItem.text = "Custom ${MoneyUtils.currencySymbol}"
        }

        return mView.root
    }
}
