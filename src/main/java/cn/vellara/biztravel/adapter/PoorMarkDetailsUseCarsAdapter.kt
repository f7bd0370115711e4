/*
 * Displays a list of plain strings in a RecyclerView, one per row.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R

class PoorMarkDetailsUseCarsAdapter(private val context: Context, private val list: ArrayList<String>) :
        RecyclerView.Adapter<PoorMarkDetailsUseCarsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_poor_ark_usecars_time_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_use_cars?.text = list.get(position)
        // Each row's tag is its string, so code that holds the row view can read the text back
        // without a position.
        holder.itemView.setTag(list.get(position))
    }


    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Looked up once per holder so binding only sets the text.
         */
        var tv_use_cars: TextView? = itemview.findViewById(R.id.tv_use_cars)
    }

}
