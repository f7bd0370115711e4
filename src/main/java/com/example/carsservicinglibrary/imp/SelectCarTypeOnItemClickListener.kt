/*
 * Row-tap callback for car types, with the same signature as
 * SelectCarTypeControlsListener.onItemClick.
 */
package com.example.carsservicinglibrary.imp

import android.view.View

import com.example.carsservicinglibrary.bean.ServicingCarTypeBean

interface SelectCarTypeOnItemClickListener {
    fun onItemClick(v: View, bean: ServicingCarTypeBean.NowPrice, nowProducts: ServicingCarTypeBean.NowProduct)
}
