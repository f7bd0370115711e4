/*
 * Lists cities by name and passes a tapped city to an OnClickItemListener. Each bind puts the City
 * into the row's tag. The adapter's own onClick, attached to every row when it is created, reads
 * the tag back. So the listener receives the city currently shown in that row, even after
 * recycling.
 */
package com.example.gaomap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.R
import com.example.gaomap.bean.CityEntity

class HotCityAdapter(datas: ArrayList<CityEntity.City>?) : RecyclerView.Adapter<HotCityAdapter.ViewHolder>(),
    View.OnClickListener {

    /**
     * Must be non-null before the RecyclerView asks for its size, since getItemCount uses !!.
     */
    private var list: ArrayList<CityEntity.City>? = null

    private var listener: OnClickItemListener? = null

    init {

        this.list = datas
    }

    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {


        var tvLocalIndex: TextView? = null

        init {

            tvLocalIndex = itemView.findViewById(R.id.tvLocalIndex)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_alphabetic_head_localcity_item,parent,false)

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

             // With no listener set, the click is ignored.
             listener?.onOnItemClick(it,v.tag as CityEntity.City)
        }

    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {


        this.listener = listener

    }

    interface OnClickItemListener {


        fun onOnItemClick(v: View, city: CityEntity.City)
    }


}
