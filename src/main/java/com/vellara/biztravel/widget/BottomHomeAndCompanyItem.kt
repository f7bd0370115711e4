/*
 * Wraps the home_and_company_address layout in a ConstraintLayout so a screen can show a home
 * address and a company address, each set as plain text through its own setter.
 */
package com.vellara.biztravel.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vellara.biztravel.R

/**
 * description:首页底部差旅所需要的底布局
 */
class BottomHomeAndCompanyItem : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflating with attachToRoot true makes the returned view this layout itself, so both
        // TextViews are found among its own children.
        val view = LayoutInflater.from(context).inflate(R.layout.home_and_company_address, this, true)
        tvHomeAddress = view.findViewById(R.id.tvHomeAddress)
        tvCompanyAddress = view.findViewById(R.id.tvCompanyAddress)
        tvHomeAddress.setOnClickListener {
        }

        tvCompanyAddress.setOnClickListener {
        }
    }

    /**
     * Assigned only in the constructor, so both setters can rely on them once the view exists.
     */
    private lateinit var tvHomeAddress: TextView
    private lateinit var tvCompanyAddress: TextView

    /**
     * 设置家庭地址
     */
    fun setHomeAddress(str: String) {
        tvHomeAddress.text = str
    }

    /**
     * 设置公司地址
     */
    fun setCompanyAddress(str: String) {
        tvCompanyAddress.text = str
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }

}
