/*
 * An icon above a caption, inflated from top_image_bottom_text. The constructor reads the icon,
 * its size, the text colour, the text size and the caption from XML attributes and applies them
 * once. The class has no setters, so these values are fixed after construction.
 */
package com.vellara.library.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellara.library.R

class TopImageBottomTextView : ConstraintLayout{

    private lateinit var ivIcon: ImageView;

    private lateinit var tvDesc: TextView;

    private var imageSize = 0;
    private var textColor = 0;
    private var textSize = 0;


    constructor(context: Context,  attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.top_image_bottom_text, this, true);
        ivIcon = view.findViewById(R.id.ivIcon);
        tvDesc = view.findViewById(R.id.tvDesc);

        val array = context.obtainStyledAttributes(attrs, R.styleable.top_image_bottom_text);
        // The default icon is the same drawable that RatingBarView uses for a selected star.
        val topImageIcon = array.getResourceId(R.styleable.top_image_bottom_text_topImageIcon, R.mipmap.score_selected);
        imageSize = array.getDimension(R.styleable.top_image_bottom_text_topImageSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)).toInt();

        textColor = array.getColor(R.styleable.top_image_bottom_text_bottomTextColor, resources.getColor(R.color.color_1E1E1E));
        // The text size is read as a plain integer and treated as sp, defaulting to 12.
        textSize = array.getInteger(R.styleable.top_image_bottom_text_bottomTextSize, 12);
        val textSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), resources.displayMetrics)
        val bottomTextDesc = array.getString(R.styleable.top_image_bottom_text_bottomTextDesc);
        array.recycle();

        // The cast relies on ivIcon sitting directly in a ConstraintLayout within the inflated
        // layout.
        var layoutParams = ivIcon.getLayoutParams() as ConstraintLayout.LayoutParams;
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        ivIcon.layoutParams = layoutParams;
        ivIcon.setImageResource(topImageIcon);

        // setTextSize(float) reads its argument as sp, so this pixel value is taken as sp. The
        // next call sets the size to textSize sp, for example 12sp, and that later size is the one
        // that stays.
        tvDesc.setTextSize(textSize2);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat());
        tvDesc.setTextColor(textColor);
        tvDesc.text = (bottomTextDesc);

    }


}
