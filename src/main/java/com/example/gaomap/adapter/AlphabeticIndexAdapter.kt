/*
 * Shows a list of index strings, one per row, and reports a finger press on a row to one of two
 * listeners. The constructor fixes the list and a type code. At each press the type decides
 * whether the SelectCityListener or the SelectTrainStationActivity receives the row view and its
 * position. The setter that matches the type must be called before presses are reported.
 */
package com.example.gaomap.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.R
import com.example.gaomap.SelectTrainStationActivity
import com.example.gaomap.imp.SelectCityListener

class AlphabeticIndexAdapter(type: String?, list: ArrayList<String>): RecyclerView.Adapter<AlphabeticIndexAdapter.ViewHolder>() {

    /**
     * Chooses the receiver in onBindViewHolder: null or "0" selects listener, and "1" selects
     * stationlistener.
     */
    private var type: String? = null

    private var list: ArrayList<String>? = null;

    private var listener: SelectCityListener? = null

    private  var  stationlistener: SelectTrainStationActivity ?=null


    init {
        this.type = type
        this.list = list
    }



    class ViewHolder(itemVieW: View): RecyclerView.ViewHolder(itemVieW) {

        var tvIndex: TextView? = null

        init {
            tvIndex = itemVieW.findViewById(R.id.tvIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

       val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_alphabetic_index_item, parent, false)
       return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvIndex?.text = list?.get(position)

        // Fires on ACTION_DOWN, so the press is reported as soon as the finger lands. Returning
        // false leaves the touch unconsumed, so the view's own touch handling still runs.
        holder.itemView.setOnTouchListener { view, event ->

            if (event?.action == MotionEvent.ACTION_DOWN && view != null) {
                when(type) {

                    null -> {

                        listener?.onSelectedIndexItem(view,position)
                    }

                    "0" -> {

                        listener?.onSelectedIndexItem(view,position)
                    }

                    "1" -> {

                        stationlistener?.onSelectedIndexItem(view,position)


                    }

                    "2" -> {



                    }
                }
            }
            false

        }

    }

    fun setOnAlphabeticIndexItem(listener: SelectCityListener?) {

        this.listener = listener
    }

    fun setOnAlphabeticIndexItem(listener: SelectTrainStationActivity?) {

        this.stationlistener = listener
    }


}
