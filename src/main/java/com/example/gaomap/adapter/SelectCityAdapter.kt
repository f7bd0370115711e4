/*
 * Shows a city picker built from AlphabeticEntity entries whose type chooses the row kind: 0 is an
 * index/city row, 1 is the current-location row, and 2 is a grid of hot cities. Rows of type 0 and
 * 1 report taps through onClick, using the City stored in their tag during binding. Taps in the
 * hot-city grid report through a HotCityAdapter callback to the same SelectCityListener. Call
 * setOnClickItem before a hot city can be tapped, because that callback requires a listener.
 */
package com.example.gaomap.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.R
import com.example.gaomap.bean.AlphabeticEntity
import com.example.gaomap.bean.CityEntity
import com.example.gaomap.imp.SelectCityListener

class SelectCityAdapter(
    private var context: Context,
    private var cityName: String,
    private var list: List<AlphabeticEntity<CityEntity.City>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvIndex: TextView? = null

        init {
            tvIndex = itemView.findViewById(R.id.tvIndex)
        }
    }

    class LocationCityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLocalIndex: TextView? = null

        init {
            tvLocalIndex = itemView.findViewById(R.id.tvLocalIndex)
        }
    }

    class HotCityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hot_recyclerView: RecyclerView? = null

        init {
            hot_recyclerView = itemView.findViewById(R.id.hot_recyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // The view type comes from the entry's type field through getItemViewType; only 0, 1 and 2
        // are given layouts.
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_alphabetic_head_direction_item, parent, false)
                // Only rows of type 0 and 1 are wired to onClick; the hot-city row handles its own
                // taps.
                view?.setOnClickListener(this)
                return IndexViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_alphabetic_head_localcity_item, parent, false)
                view?.setOnClickListener(this)
                return LocationCityHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_hot_city_item, parent, false)
                return HotCityHolder(view)
            }
            else -> {
                return null!!
            }
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder as IndexViewHolder
                holder.tvIndex?.text = list[position].name
                // This City is what onClick reports when the row is tapped.
                holder.itemView.tag = list[position].data
            }
            1 -> {
                holder as LocationCityHolder
                holder.tvLocalIndex?.text = cityName
                if (list.size > 0) {
                    // Every type-0 entry is checked and the loop does not stop early, so when
                    // several entries match, the last match becomes the tag.
                    for (i in list.indices) {
                        val data = list[i].data
                        if (list[i].type == 0) {
                            // Type-0 entries must carry non-null data and cityName. Example: a
                            // located cityName "深圳市南山区" contains the entry name "深圳市", so that
                            // entry becomes the tag. If nothing matches, the row keeps no City tag
                            // and onClick ignores it.
                            if (cityName.contains(data!!.cityName!!) || data.cityName == cityName) {
                                holder.itemView.tag = list[i].data
                            }
                        }
                    }
                }
            }
            2 -> {
                holder as HotCityHolder
                hotCity(holder.hot_recyclerView)
            }
        }
    }

    /**
     * This list is rebuilt from scratch each time the hot-city row is bound.
     */
    private var hotCity: ArrayList<CityEntity.City>? = null

    private fun hotCity(hot_recyclerView: RecyclerView?) {

        hotCity = ArrayList()
        hotCity?.clear()
        hotCity?.let {
            // Twelve fixed cities are added in display order.
            var city = CityEntity.City()
            city.cityId = "20202"
            city.cityName = "北京市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "588746"
            city.cityName = "上海市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "131956"
            city.cityName = "三亚市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "696029"
            city.cityName = "杭州市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "280108"
            city.cityName = "武汉市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "85469"
            city.cityName = "深圳市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "42725"
            city.cityName = "厦门市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "488499"
            city.cityName = "青岛市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "599018"
            city.cityName = "成都市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "67157"
            city.cityName = "广州市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "369029"
            city.cityName = "无锡市"
            it.add(city)
            city = CityEntity.City()
            city.cityId = "363201"
            city.cityName = "苏州市"
            it.add(city)
        }

        // With three columns, the twelve cities fill four rows.
        val manager = GridLayoutManager(context, 3)
        hot_recyclerView?.layoutManager = manager
        val adapter = HotCityAdapter(hotCity!!)
        adapter.setOnClickItemListener(object : HotCityAdapter.OnClickItemListener {
            override fun onOnItemClick(v: View, city: CityEntity.City) {
                // A hot-city tap is sent to the same listener method as a tap on a list row.
                listener!!.onSelectCityItem(v, city)
            }
        })
        hot_recyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()


    }

    private var listener: SelectCityListener? = null

    /**
     * With no listener set, taps are ignored.
     */
    override fun onClick(v: View?) {
        listener?.let {
            // The tag is the CityEntity.City set during binding; a row without one reports nothing.
            val city = v?.tag as? CityEntity.City ?: return
            it.onSelectCityItem(v!!, city)
        }
    }

    /**
     * Returns the raw entry at position, including its type, name and data.
     */
    fun getItem(position: Int): AlphabeticEntity<*> {
        return list[position]
    }

    /**
     * Passing null stops row taps from being reported.
     */
    fun setOnClickItem(listener: SelectCityListener?) {
        this.listener = listener
    }
}
