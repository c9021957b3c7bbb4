/*
 * Holds nullable references to the header layout's views, each looked up once by id. When the view
 * is null, every field stays null.
 */
package com.braronia.app.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braronia.app.R

class HeaderViewHolder(view: View?) {
    var layoutInfo: LinearLayout? = view?.findViewById(R.id.layout_info)
    var tvFullName: TextView? = view?.findViewById(R.id.tvName)
    var tvSimpleName: TextView? = view?.findViewById(R.id.tvSimpleName)
    var tvEmail: TextView? = view?.findViewById(R.id.tvEmail)
    var tvPhone: TextView? = view?.findViewById(R.id.tvPhone)
    var avatar: ImageView? = view?.findViewById(R.id.circlularImage)
}
