/*
 * Shows a list of PoiItem rows, each with an icon, the title, the district name joined to the
 * snippet, and a three-column grid of at most six sub-POIs. Rows whose position is below
 * historyCount get the history icon; every other row gets the location icon. A tap on a row
 * reaches the listener through the PoiItem stored in the row's tag. A tap on a sub-POI goes
 * through a nested SubPoisAdapter and reports both the parent and the sub item. Set historyCount
 * and the listener before binding, because both are read when rows are bound.
 */
package com.example.gaomap.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.SubPoiItem
import com.example.gaomap.R
import com.example.gaomap.imp.PoiSelectAddressItemClickListener

/**
 * Positions index straight into list, so list must not change size unless the adapter is notified.
 */
class PoiSelectAddressAdapter(private var context: Context, private var list: List<PoiItem>) :
    RecyclerView.Adapter<PoiSelectAddressAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * One scratch list is reused by every bind; each grid receives its own copy through toList
     * below.
     */
    private var subPoiList: MutableList<SubPoiItem> = ArrayList()
    private var adapter: SubPoisAdapter? = null

    private var gridManager: GridLayoutManager? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView? = null
        var tv_address: TextView? = null
        var tv_address_detail: TextView? = null
        var gridlayout_subpoi: RecyclerView? = null

        init {
            img = itemView.findViewById(R.id.img)
            tv_address = itemView.findViewById(R.id.tv_address)
            tv_address_detail = itemView.findViewById(R.id.tv_address_detail)
            gridlayout_subpoi = itemView.findViewById(R.id.gridlayout_subpoi)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_pio_item, parent, false)
        // The adapter itself handles every row tap, and onClick relies on the tag set at the end
        // of onBindViewHolder.
        view?.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // With historyCount = 2, positions 0 and 1 show the history icon and position 2 onward
        // shows the location icon.
        if (historyCount > 0) {
            if (position < historyCount) {
                //是历史记录
                holder.img?.setImageResource(R.mipmap.ic_poi_history)
            } else {
                //是周边搜索出的poi
                holder.img?.setImageResource(R.mipmap.ic_poi_location)
            }
        } else {
            holder.img?.setImageResource(R.mipmap.ic_poi_location)
        }

        holder.tv_address?.text = item.title

        // The two strings are joined with no separator.
        holder.tv_address_detail?.text = "${item.adName}${item.snippet}"

        // A recycled row drops the grid of the POI it showed before.
        holder.gridlayout_subpoi?.adapter = null
        // A row without sub-POIs keeps the null adapter set above, so its grid stays empty.
        if (list[position].subPois.size > 0) {
            poiItems = list[position]
            val subPois = list[position].subPois
            if (subPoiList.size > 0) {
                subPoiList.clear()
            }
            val subPoisSize = subPois.size
            // A POI with 9 sub-POIs contributes only the first 6, which fill two rows of three.
            for (i in 0 until subPoisSize.coerceAtMost(6)) {
                subPoiList.add(subPois[i])
            }
            //一行显示三列，自定义gridLayoutManager不让内部recyclerView滑动
            gridManager = object : GridLayoutManager(context, 3, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            holder.gridlayout_subpoi?.setHasFixedSize(true)
            holder.gridlayout_subpoi?.isNestedScrollingEnabled = false
            holder.gridlayout_subpoi?.isFocusable = false
            holder.gridlayout_subpoi?.layoutManager = gridManager
            // The copy keeps this grid's data fixed when subPoiList is cleared and refilled for
            // the next bound row.
            adapter = SubPoisAdapter(context, subPoiList.toList())
            adapter?.setSubPoiOnItemListener(object : SubPoisAdapter.onSubPoiOnItemListener {
                override fun onSubPoiOnItemClick(item: SubPoiItem) {
                    // Position is captured at bind time, so the reported parent is whatever list
                    // holds at that index when the tap happens.
                    listener?.let { it.onSubPoisItemClick(list[position], item) }
                }
            })
            holder.gridlayout_subpoi?.adapter = adapter
            adapter?.notifyDataSetChanged()
        }
        // onClick casts this tag back to PoiItem.
        holder.itemView.tag = list[position]
    }

    override fun onClick(v: View?) {
        v?.let {
            listener?.onPoiSelectItemClick(v.tag as PoiItem)
        }
    }

    private var listener: PoiSelectAddressItemClickListener? = null

    fun setPoiSelectAddressItemClick(listener: PoiSelectAddressItemClickListener) {
        this.listener = listener
    }

    private var poiItems: PoiItem? = null

    /**
     * Counted from the top of list: the first historyCount entries are treated as history.
     */
    var historyCount: Int = 0

}
