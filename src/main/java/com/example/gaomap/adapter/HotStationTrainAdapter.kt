/*
 * Lists stations by their cityName and reports a tapped StationEntity to an OnClickItemListener.
 * The row's tag carries the bound station from onBindViewHolder to onClick, which the adapter
 * registers on every row when the row is created. As a result, a recycled row reports the station
 * it currently shows.
 */
package com.example.gaomap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.R
import com.example.gaomap.bean.StationEntity

class HotStationTrainAdapter(list: List<StationEntity>?) : RecyclerView.Adapter<HotStationTrainAdapter.ViewHolder>(),
    View.OnClickListener {


    /**
     * May be passed as null, but must be non-null once the RecyclerView asks for its size, because
     * getItemCount uses !!.
     */
    private var list: List<StationEntity>? = null

    private var listener: OnClickItemListener? = null

    init {

        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_alphabetic_head_direction_item,parent,false)
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvLocalIndex?.text = list!![position].cityName
        holder.itemView.tag = list!![position]

    }

    override fun onClick(v: View?) {

       v?.let {

           listener?.onOnItemClick(it,it.tag as StationEntity)
       }

    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var tvLocalIndex: TextView? = null

        init {

            // Looks up R.id.tvIndex in layout_alphabetic_head_direction_item, so that layout must
            // contain a TextView with this id, or the field stays null and no name is shown.
            tvLocalIndex = itemView.findViewById(R.id.tvIndex)
        }
    }


    fun setOnClickItemListener(listener: OnClickItemListener?) {

        this.listener = listener
    }
    interface OnClickItemListener {


        fun onOnItemClick(v: View, station: StationEntity)
    }
}
