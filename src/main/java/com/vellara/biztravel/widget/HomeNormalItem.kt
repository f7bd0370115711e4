/*
 * Inflates home_normal_item as a reusable row with an icon and a text. The constructor reads the
 * content text, the text colour and the icon from the XML attributes of home_normal_item, falling
 * back to defaults when they are absent. The public setters change the text and colour later and
 * override what the XML gave.
 */
package com.vellara.biztravel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vellara.biztravel.R

/**
 * description: 首页的普通Iitem的封装
 */
class HomeNormalItem : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val xml = LayoutInflater.from(context).inflate(R.layout.home_normal_item, this, true)
        tvHomeNormalItem = xml.findViewById(R.id.tvHomeNormalItemContent)
        ivHomeNormalIcon = xml.findViewById(R.id.ivHomeNormalItemIcon)
        // The indices 0, 1 and 2 below are positions in the home_normal_item styleable array, used
        // here as colour, content and icon.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.home_normal_item)
        // getText returns null when the attribute is not set, which leaves the TextView empty.
        val content = typedArray.getText(1)
        //默认颜色为浅灰色
        val textColor = typedArray.getColor(0, context.resources.getColor(R.color.color_A4A4A4))
        // Without an icon attribute the launcher icon is shown.
        val iconResource = typedArray.getResourceId(2, R.mipmap.ic_launcher)
        // Recycled only after every value has been copied into locals.
        typedArray.recycle()
        tvHomeNormalItem.text = content
        tvHomeNormalItem.setTextColor(textColor)
        ivHomeNormalIcon.setImageResource(iconResource)
    }

    private lateinit var tvHomeNormalItem: TextView
    private lateinit var ivHomeNormalIcon: ImageView

    /**
     * 设置内容文字，注意没有StyledText
     */
    fun setText(text: String) {
        // Takes a String, so any styled spans from the XML content are replaced by plain text.
        tvHomeNormalItem.text = text
    }

    /**
     * 设置文字的颜色
     */
    fun setTextColor(color: Int) {
        tvHomeNormalItem.setTextColor(color)
    }

}
