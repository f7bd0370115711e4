/*
 * A horizontal row of star ImageViews, configured from XML attributes. The constructor reads the
 * count, score, size and padding, and initStart adds one child per star. setStartScore then swaps
 * the images so the first score children show as selected. A click reports the star's 1-based
 * position to the listener but does not change the score itself, so the listener has to call
 * setStartScore. startScore is the state shared by setStartScore and getCurrentStartScore.
 */
package com.vellara.library.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.vellara.library.R

open class RatingBarView : LinearLayout {

    private var startCount = 5;
    private var startScore = 0;
    private var startSize = 0;

    private var startPaddingRight = 0;

    private var startClickListener: OnStartClickListener? = null;

    private var isCenter = false;

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.rating_bar);
        isCenter = array.getBoolean(R.styleable.rating_bar_isCenter, false);
        if (isCenter) {
            gravity = Gravity.CENTER;
        } else {
            gravity = 0;
        }

        Log.e("grivate******", isCenter.toString())
        startCount = array.getInteger(R.styleable.rating_bar_startCount, 5);
        startScore = array.getInteger(R.styleable.rating_bar_startScore, 0);
        // The 18.2dp size and 16dp gap defaults are converted to pixels, and toInt truncates any
        // fraction.
        startSize = array.getDimension(
            R.styleable.rating_bar_startSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.2f, resources.displayMetrics)
        ).toInt();
        startPaddingRight = array.getDimension(
            R.styleable.rating_bar_startPaddingRight,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        ).toInt();
        array.recycle();

        initStart();
        // This must run after initStart, because setStartScore reaches the stars by child index.
        setStartScore(startScore);
    }


    fun initStart() {
        for (i in 0 until startCount) {
            var start = ImageView(context);
            start.scaleType = ImageView.ScaleType.CENTER_CROP;
            // Each star gets 10px of padding above and below, matching the +20 in the height
            // below; the right padding forms the gap to the next star.
            start.setPadding(0, 10, startPaddingRight, 10);
            var layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // For example, startSize 50 and startPaddingRight 40 give a star box 90 wide and 70
            // high.
            layoutParams.width = startSize + startPaddingRight;
            layoutParams.height = startSize + 20;

            start.layoutParams = layoutParams;
            start.setImageResource(R.mipmap.score_normal)
            // Each click closure captures its own pos, so tapping the third star reports 3.
            var pos = i;
            start.setOnClickListener {
                if (null != startClickListener) {
                    startClickListener!!.onStartClick(pos + 1);
                }
            }
            addView(start);

        }
    }

    /**
     * Every star is first reset to normal, then the first score stars are marked selected, so a
     * score of 0 leaves all stars normal. Stars are assumed to be children 0 to startCount-1, in
     * order.
     */
    fun setStartScore(score: Int = 0) {
        for (i in startCount - 1 downTo 0) {
            val start = getChildAt(i) as ImageView;
            start.setImageResource(R.mipmap.score_normal)
        }
        startScore = score;
        for (i in 0 until score) {
            val start = getChildAt(i) as ImageView;
            start.setImageResource(R.mipmap.score_selected)
        }

    }


    fun getCurrentStartScore(): Int {
        return startScore
    }


    fun setOnStartClickListener(listener: OnStartClickListener) {
        this.startClickListener = listener;

    }

    interface OnStartClickListener {
        fun onStartClick(position: Int);
    }


}
