/*
 * Shows each passenger's name and phone in a RecyclerView and handles two kinds of tap. A tap on
 * the whole row reaches this adapter's onClick, which reads the ListBean that onBindViewHolder
 * stored as the row's tag and hands it to the listener given through setOnClickItem. A tap on the
 * editor text opens AddPassengersActivity with that passenger's fields and a type of "editor". Row
 * taps do nothing until a listener has been set.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.MyPassengersEntity
import cn.vellara.biztravel.imp.PassengersOnclickItemListener
import cn.vellara.biztravel.ui.mypassengers.AddPassengersActivity


class MyPassengersAdapter(private var context: Context, private var list: ArrayList<MyPassengersEntity.ListBean>) :
        RecyclerView.Adapter<MyPassengersAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Stays null until setOnClickItem is called.
     */
    private var listener: PassengersOnclickItemListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_my_passenger_item, parent, false)
        // One adapter instance handles taps on every inflated row, so the tapped row's data comes
        // from its tag rather than from a position.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.passengers_name?.text = list?.get(position)?.passagername
        holder.passengers_phone?.text = list?.get(position)?.passagerphone
        // A new click handler replaces the old one on each bind, so a recycled row opens the
        // passenger now bound to it.
        holder.passengers_editor?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(context, AddPassengersActivity::class.java)
                intent.putExtra("passagername", list.get(position).passagername)
                intent.putExtra("passagerphone", list.get(position).passagerphone)
                // Name, phone and id come from the row at the position captured when the row was
                // bound.
                intent.putExtra("id", list.get(position).id)
                // The whole passenger list goes along as listData.
                intent.putExtra("listData",list)
                intent.putExtra("type", "editor")
                context.startActivity(intent)
            }
        })
        // onClick casts this tag back to ListBean, so every bound row must carry one.
        holder.itemView.setTag(list?.get(position))
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // With no listener set, the ?. call skips the tap.
            listener?.itemView(v, v.tag as MyPassengersEntity.ListBean)
        }
    }

    fun setOnClickItem(listener: PassengersOnclickItemListener) {
        this.listener = listener
    }

    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var passengers_name: TextView? = itemview.findViewById(R.id.passengers_name)
        var passengers_editor: TextView? = itemview.findViewById(R.id.passengers_editor)
        var passengers_phone: TextView? = itemview.findViewById(R.id.passengers_phone)
    }
}
