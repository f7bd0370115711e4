/*
 * Draws text in one of two styles. By default it sets the fake-bold flag on the view's own paint.
 * Once medium mode is turned off, it draws a filled and stroked outline whose width comes from
 * setTextBold. The chosen style is applied to the paint on every draw.
 */
package com.vellara.library.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView

/**
 * 可设置中粗或描边加粗的 TextView
 */
class MediumBoldTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    private var backGroundText = TextView(context, attrs)
    private var textPaint: TextPaint? = paint
    private var isMedium = true
    private var strokeWidth = 0f

    override fun onDraw(canvas: Canvas) {
        if (isMedium) {
            textPaint?.isFakeBoldText = isMedium
        } else {
            // The default width of 0f keeps this stroke as thin as the paint allows until
            // setTextBold sets a width.
            textPaint?.strokeWidth = strokeWidth //画笔宽度
            textPaint?.style = Paint.Style.FILL_AND_STROKE
        }
        super.onDraw(canvas)
    }

    /**
     * Neither setter redraws the view; the new value is used at the next onDraw.
     */
    fun isMedium(isMedium: Boolean) {
        this.isMedium = isMedium
    }

    fun setTextBold(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }
}
