/*
 * Supplies rule-name rows for the nested ListView in MyPoorMarkAdapter, each showing one
 * RuleModels entry's ruleName. getView reuses a passed-in convertView together with the ViewHolder
 * stored in its tag, and it inflates a new row only when none is given. MyPoorMarkAdapter also
 * calls getView with null to measure each row.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.MyRuleListEntity

class MyPoorMarkItemAdapter(private val context: Context, private val list: ArrayList<MyRuleListEntity.RuleModels>) : BaseAdapter(), View.OnClickListener {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(context, R.layout.layout_poormark_item_details_item, null)
            holder.first_select = view.findViewById<TextView>(R.id.first_select)
            view.tag = holder
        } else {
            view = convertView
            // A reused view must carry the ViewHolder set when it was inflated, or this cast
            // fails.
            holder = view.tag as ViewHolder
        }
        holder.first_select?.text = list.get(position).ruleName
        return view
    }

    override fun getItem(position: Int): Any {
        return list.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Ids are simply the positions.
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun onClick(v: View?) {

    }

    internal class ViewHolder {
        var first_select: TextView? = null
    }
}
