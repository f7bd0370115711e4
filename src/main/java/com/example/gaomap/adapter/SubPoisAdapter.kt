/*
 * Lists the sub-POIs of a map search result, one text row per SubPoiItem showing its subName. Each
 * bound row keeps its item in the view tag. One click handler serves the whole adapter and passes
 * that item to the listener registered with setSubPoiOnItemListener.
 */
package com.example.gaomap.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.poisearch.SubPoiItem
import com.example.gaomap.R

class SubPoisAdapter(private val context:Context, private val list:List<SubPoiItem>):RecyclerView.Adapter<SubPoisAdapter.ViewHolder>(),View.OnClickListener{
   interface onSubPoiOnItemListener{
      fun onSubPoiOnItemClick(item: SubPoiItem)
   }

   /**
    * Stays null until setSubPoiOnItemListener runs; clicks before then are ignored.
    */
   private var listener:onSubPoiOnItemListener?=null;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater:LayoutInflater= LayoutInflater.from(parent.context);
        val itemView=inflater.inflate(R.layout.layout_subpois_item,parent,false)
        itemView.setOnClickListener(this)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subpois?.text=list.get(position).subName;
        // onClick forwards this tag, so it is set again on every bind to follow a recycled row to
        // its new item.
        holder.itemView.tag=list.get(position)
    }

   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      var subpois:TextView?=null;
      init {
         subpois=itemView.findViewById(R.id.subpois)
      }
   }

    override fun onClick(v: View?) {
       // A null view is skipped before the tag is read and cast.
       if (v != null){
          listener?.onSubPoiOnItemClick(v.tag as SubPoiItem)
       }

    }
    fun setSubPoiOnItemListener(listener:onSubPoiOnItemListener){
       this.listener=listener
    }
}
