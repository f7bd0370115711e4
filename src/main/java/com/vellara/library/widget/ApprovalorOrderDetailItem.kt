/*
 * A labelled detail row that inflates approval_detail_item into itself. The label text and the
 * visibility of the bottom line are read from XML attributes once, at construction. After that,
 * callers can set the content text and remove the line. The only constructor takes an
 * AttributeSet, so the view is built from layout XML.
 */
package com.vellara.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellara.library.R

class ApprovalorOrderDetailItem  : ConstraintLayout {

    private lateinit var tvLeft: TextView;

    private lateinit var tvContext: TextView;

    private lateinit var viewLine: View;


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Because attachToRoot is true, the returned view is this layout, so the lookups below
        // find the inflated children inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.approval_detail_item, this, true);
        tvLeft = view.findViewById(R.id.tvApprovalDetailItemLeft);
        tvContext = view.findViewById(R.id.tvApprovalDetailItemContent);
        viewLine = view.findViewById(R.id.tvApprovalDetailItemViewLine);

        val array = context.obtainStyledAttributes(attrs, R.styleable.approval_detail_item);
        val leftText = array.getText(R.styleable.approval_detail_item_leftText);
        // The line shows unless the attribute is set to false.
        val bottomLineViewShow = array.getBoolean(R.styleable.approval_detail_item_bottomLineViewShow, true);
        array.recycle();

        tvLeft.text = leftText;

        // INVISIBLE keeps the line's space in the layout. goneLineView uses GONE, which removes
        // that space as well.
        if (bottomLineViewShow) viewLine.visibility = ConstraintLayout.VISIBLE;
        else viewLine.visibility = ConstraintLayout.INVISIBLE;

    }


    fun setContentText(context: String) {
        tvContext.text = context;
    }

    fun goneLineView() {
        viewLine.visibility = ConstraintLayout.GONE;
    }


}
