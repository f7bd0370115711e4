/*
 * Lists string entries as selectable rows, highlights the one equal to ConstanBean.cars_model, and
 * reports taps to an AirportTransportationListener. The adapter itself is the click listener for
 * every row. Binding stores each row's string in the item view's tag, and onClick reads that tag
 * back to tell the listener which entry was tapped.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.ConstanBean
import cn.vellara.biztravel.imp.AirportTransportationListener

class AirportTransportationAdapter(private val context: Context, private val list: ArrayList<String>): RecyclerView.Adapter<AirportTransportationAdapter.ViewHolder>(),View.OnClickListener {
    /**
     * Stays null until setAirportOnclickItem is called, and taps made before then are dropped.
     */
    private var listener:AirportTransportationListener?=null
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var re_item: RelativeLayout? = itemview.findViewById(R.id.re_item)
        var view_left: View? = itemview.findViewById(R.id.view_left)
        var tv_model: TextView? = itemview.findViewById(R.id.tv_model)
    }


    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {

        val view= LayoutInflater.from(parent.context).inflate(R.layout.layout_airport_left_item,parent,false)
        view?.setOnClickListener(this)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {

        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_model?.text=list[position]
        // For example, if cars_model is "B" and the list is [A, B], only row B shows the left
        // marker on a white background. Every other row hides the marker and gets the transparent
        // color, which also resets recycled views.
        if(ConstanBean.cars_model==list[position]){
            holder.view_left?.visibility=View.VISIBLE
            holder.re_item?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }else{
            holder.view_left?.visibility=View.GONE
            holder.re_item?.setBackgroundColor(ContextCompat.getColor(context,R.color.color_00000000))
        }
        // onClick casts this tag to String, so it must be set on every bind.
        holder.itemView.tag=list[position]

    }

    override fun onClick(v: View?) {

        if(v!=null&&listener!=null){
            listener!!.onItemClick(v,v.tag as String)
        }
    }
    fun setAirportOnclickItem(listener:AirportTransportationListener){
        this.listener=listener
    }
}
