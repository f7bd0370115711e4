/*
 * Fills flight rows from a fixed list of FlightEntity.Flight and forwards row taps to an
 * OnClickItemListener. onBindViewHolder parses the departure and arrival times and formats them
 * into the title and time fields. It also stores the bound flight in the row's tag. The single
 * click handler set on every row in onCreateViewHolder reads that tag back to tell the listener
 * which flight was tapped.
 */
package com.example.gaomap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.R
import com.example.gaomap.bean.FlightEntity
import com.vellara.library.utils.TimeUtils
import java.util.Date

class FlightAdapter(data: List<FlightEntity.Flight>) : RecyclerView.Adapter<FlightAdapter.ViewHolder>(),
    View.OnClickListener {

    private var list: List<FlightEntity.Flight>? = null

    var listener: OnClickItemListener? = null

    init {
        this.list = data;
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_title: TextView? = null
        var tv_from_time: TextView? = null
        var tv_from_location: TextView? = null
        var tv_to_time : TextView? = null
        var tv_to_location: TextView? = null

        init {

            this.tv_title = itemView.findViewById(R.id.tv_title)
            this.tv_from_time = itemView.findViewById(R.id.tv_from_time)
            this.tv_from_location = itemView.findViewById(R.id.tv_from_location)
            this.tv_to_time = itemView.findViewById(R.id.tv_to_time)
            this.tv_to_location = itemView.findViewById(R.id.tv_to_location)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_flight_item,
            parent,
            false
        )
        // One shared handler serves every row. This works because each bind overwrites the tag, so
        // a recycled row reports the flight it currently shows.
        itemView.setOnClickListener(this)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val flight = list!![position]

        // depReadyTime must parse to a date, because the !! on the next lines throws when it does
        // not.
        val date = TimeUtils.parseDate(flight.depReadyTime)

        // Date.time is in milliseconds and is divided by 1000 before formatting, so 90,500 ms is
        // passed as 90. The title joins airline, flight number and the "MM-dd E" date with single
        // spaces.
        holder.tv_title?.text = String.format("%s %s %s",flight.airlineCompany,flight.flightNo,TimeUtils.formatDate(date?.time !! / 1000,"MM-dd E"))

        holder.tv_from_time?.text = TimeUtils.formatDate(date?.time !! / 1000,"HH:mm")
        holder.tv_from_location?.text = String.format("%s %s",flight.depAirport,flight.depTerminal)


        // The same rules apply as for the departure time: arrReadyTime must parse, and only its
        // HH:mm part is shown.
        val data1 : Date ? = TimeUtils.parseDate(flight.arrReadyTime)

        holder.tv_to_time?.text = TimeUtils.formatDate(data1?.time !! / 1000, "HH:mm")
        holder.tv_to_location?.text = String.format("%s %s",flight.arrAirport,flight.arrTerminal)


        holder.itemView.tag = list!![position]

    }

    override fun onClick(v: View?) {

        // Clicks are dropped while no listener is set.
        listener?.apply {

            v?.let {

                onClickItem(it,it.tag as FlightEntity.Flight)
            }
        }


    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {
        this.listener = listener
    }

    interface OnClickItemListener {


        fun onClickItem(view: View,bean: FlightEntity.Flight)
    }
}
