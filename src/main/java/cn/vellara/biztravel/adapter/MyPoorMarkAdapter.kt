/*
 * Lists rule scenes, each row showing an icon, the scene name and, when the scene has rule models,
 * a nested ListView of rule names supplied by MyPoorMarkItemAdapter. The nested list sits inside a
 * RecyclerView row, so its height is set by hand to the sum of its measured rows plus the dividers
 * between them. Tapping a nested rule opens PookMarkDetailsActivity with that rule's ruleId.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.MyRuleListEntity
import cn.vellara.biztravel.ui.poormark.PookMarkDetailsActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MyPoorMarkAdapter(private var context: Context, private var list: ArrayList<MyRuleListEntity.Rules>) :
        RecyclerView.Adapter<MyPoorMarkAdapter.ViewHolder>() {
    /**
     * Reassigned on each bind that has rule models, so it holds only the inner adapter of the most
     * recently bound row.
     */
    private var adapter: MyPoorMarkItemAdapter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.poor_mark_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (list.get(position).icon != null) {
            Glide.with(context)
                    .load(list.get(position).icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .centerInside()
                    .into(holder.imgIcon!!)

        } else {
            // Clearing the image when there is no icon keeps a recycled row from showing the
            // previous scene's picture.
            holder.imgIcon?.let { Glide.with(context).clear(it) }
        }
        holder.name_status?.text = list.get(position).sceneName
        // The !! uses on ruleModels below rely on this non-empty check.
        if (!list.get(position).ruleModels.isNullOrEmpty() && list.get(position).ruleModels!!.size > 0) {
            holder.line_v?.visibility = View.VISIBLE;
            holder.listview?.visibility = View.VISIBLE;
            adapter = MyPoorMarkItemAdapter(context, list.get(position).ruleModels!!)
            holder.listview?.adapter = adapter
            adapter?.notifyDataSetChanged()

            // Size the nested list to the summed height of its rows so it shows fully
            var len: Int = adapter!!.getCount();
            var totalHeight : Int = 0;
            for (i in 0 until len) {
                var listItem : View = adapter!!.getView(i, null, holder.listview);
                // measure(0, 0) passes unspecified specs, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.measuredHeight;
            }
            var layoutParams = holder.listview?.layoutParams!!
            // There are n - 1 dividers for n rows, so 3 rows of 40 px with a 2 px divider give 120
            // + 2 * 2 = 124.
            layoutParams.height = totalHeight + (holder.listview?.dividerHeight!! * (adapter!!.getCount() - 1));
            holder.listview?.setLayoutParams(layoutParams);
            holder.listview?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, itemIndex: Int, id: Long) {
                    var intent = Intent(context, PookMarkDetailsActivity::class.java)
                    // itemIndex is the tapped row of the nested list; position is the outer row
                    // captured at bind time.
                    intent.putExtra("ruleId", list.get(position).ruleModels!!.get(itemIndex).ruleId)
                    context.startActivity(intent)
                }
            }
        } else {
            // Scenes without rule models hide both the separator line and the nested list.
            holder.line_v?.visibility = View.GONE;
            holder.listview?.visibility = View.GONE;
        }
        // The row keeps its Rules item as a tag.
        holder.itemView.setTag(list?.get(position))
    }


    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var imgIcon: ImageView? = itemview.findViewById(R.id.imgIcon)
        var name_status: TextView? = itemview.findViewById(R.id.name_status)
        var listview: ListView? = itemview.findViewById(R.id.listview)
        var line_v: View? = itemview.findViewById(R.id.line_v)
    }

}
