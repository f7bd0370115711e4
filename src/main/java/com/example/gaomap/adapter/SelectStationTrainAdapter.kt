/*
 * Shows a flat list of AlphabeticEntity items as a grouped station list: entries with an index
 * name are drawn as group headers, the rest as clickable station rows. The row type picks the
 * layout in onCreateViewHolder and the binding in onBindViewHolder. A bound row keeps its
 * StationEntity in the view tag, and onClick passes it to the listener set through setOnClickItem.
 */
package com.example.gaomap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.gaomap.R
import com.example.gaomap.bean.AlphabeticEntity
import com.example.gaomap.bean.StationEntity
import com.example.gaomap.imp.SelectStationTrainListener

/**
 * @description 按字母索引分组的车站选择列表
 */
class SelectStationTrainAdapter(private val list:List<AlphabeticEntity<StationEntity>>):RecyclerView.Adapter<RecyclerView.ViewHolder>(),View.OnClickListener{
   /**
    * Null until setOnClickItem is called; while null, taps on station rows do nothing.
    */
   private var listener:SelectStationTrainListener?=null
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      if (viewType==0){
         val itemView=inflater.inflate(R.layout.layout_select_head_item,parent,false)
        return IndexViewHolder(itemView)
      }else{
         val itemView=inflater.inflate(R.layout.layout_alphabetic_head_direction_item,parent,false)
         // Only station rows get the adapter as click listener, so tapping a header never reaches
         // the listener.
         itemView.setOnClickListener(this)
         return DataViewHolder(itemView)
      }

   }

   // 带索引名的条目是分组头部
   override fun getItemViewType(position: Int): Int {
      // Type 0 means header and 1 means station row; onCreateViewHolder and onBindViewHolder
      // branch on these same two values.
      val entity=list[position];
      if (entity.indexName!=null){
         return 0
      }else {
         return 1
      }
   }
   override fun getItemCount(): Int {
       return list.size
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val viewType=getItemViewType(position)
      if (viewType==0){
         val indexHolder=holder as IndexViewHolder
         // The header at position 0 always shows a fixed label instead of its own indexName.
         if (position==0){
            indexHolder.tvIndex?.text="热门"
         }else{
            indexHolder.tvIndex?.text=list[position].indexName
         }
      }else{
         val dataHolder=holder as DataViewHolder;
         dataHolder.tvIndex?.text=list[position].name
         // onClick reads this tag back as a StationEntity, so it is set again on every bind to
         // match a recycled row's new position.
         holder.itemView.tag=list[position].data
      }
   }
    override fun onClick(v: View?) {
          listener?.onSelectStationItem(v!!,v.tag as StationEntity)
    }
   class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      var tvIndex: TextView?=null
      init {
         tvIndex=itemView.findViewById(R.id.tvIndex)
      }
   }
   class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      var tvIndex: TextView?=null
      init {
         tvIndex=itemView.findViewById(R.id.tvIndex)
      }
   }
   fun getItem(position: Int):AlphabeticEntity<*>{
       return list.get(position)
   }
   fun setOnClickItem(listener:SelectStationTrainListener?){
       this.listener=listener
   }
}
