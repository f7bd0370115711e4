/*
 * Callback that receives the clicked view and its MyPassengersEntity.ListBean item.
 */
package cn.vellara.biztravel.imp

import android.view.View
import cn.vellara.biztravel.entity.MyPassengersEntity

interface PassengersOnclickItemListener {
    fun itemView(v: View, bean: MyPassengersEntity.ListBean);
}
