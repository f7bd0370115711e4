/*
 * Order cancel and finish callbacks; the location callback takes finish data or cancel data, and
 * either may be null.
 */
package com.example.carsservicinglibrary.imp

import com.example.carsservicinglibrary.bean.ServicingCancelOrderBean
import com.example.carsservicinglibrary.bean.ServicingFinishBean

interface ServicingCancelOrderListener {

    fun cancelOrder(type: String)

    fun addressLatAndLong(type: Int, finishBean: ServicingFinishBean.Data?, cancelOrderBean: ServicingCancelOrderBean.Data?)
}
