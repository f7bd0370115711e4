/*
 * Callback that receives the clicked view and a string id.
 */
package cn.vellara.biztravel.imp

import android.view.View

interface AirportTransportationListener {
    fun onItemClick(v: View, id: String);
}
