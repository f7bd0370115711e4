/*
 * Renders each string in the list as a tag in a flow layout, inflating one text view per item.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.vellara.biztravel.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class CarsSeatTagSelectAdapter(var context: Context, var list: ArrayList<String>) : TagAdapter<String>(list) {
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_cars_seat_item, parent, false)
        // The layout's root must be an AppCompatTextView, or this cast throws.
        val tv = view as AppCompatTextView
        tv.text = t
        return tv
    }
}
