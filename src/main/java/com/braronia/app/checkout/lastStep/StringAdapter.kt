/*
 * Supplies a list of strings to a spinner-style AdapterView. The selected item and each drop-down
 * row use the same one-text-field layout. Callers replace the whole list through setData, which
 * also asks attached views to refresh.
 */
package com.braronia.app.checkout.lastStep

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.braronia.app.databinding.SpinnerLayoutBinding

class StringAdapter : BaseAdapter() {
    private var data: ArrayList<String> = arrayListOf()

    fun setData(data: ArrayList<String>?) {
        // A null list is treated as empty, so getCount then returns 0 instead of failing.
        this.data = data ?: arrayListOf()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): String? {
        // Positions past the end give null rather than an index error.
        if (position < data.size) {
            return data[position]
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new binding is inflated on every call, so convertView is never reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mView = SpinnerLayoutBinding.inflate(LayoutInflater.from(parent.context))
        mView.spinnerItem.setText(data[position])
        return mView.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mView = SpinnerLayoutBinding.inflate(LayoutInflater.from(parent.context))
        mView.spinnerItem.setText(data[position])
        return mView.root
    }
}
