/*
 * A ClassicsFooter that, when there is no more data, shows a string resource as its title and
 * hides the arrow. setColor recolours the title text.
 */
package com.vellara.library.widget

import android.content.Context
import android.util.AttributeSet
import com.vellara.library.R
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class RefreshFooter : ClassicsFooter {

    private var noMoreDataText = "";

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        noMoreDataText = context.resources.getString(R.string.no_more_data);
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // The footer only changes when the state actually changes, so repeating the same value
        // leaves the text as it is. The method returns true in every case.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            val arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.text = noMoreDataText;
                arrowView.visibility = GONE;
            } else {
                // Going back to the has-more state restores the pulling text.
                mTitleText.text = mTextPulling;
                arrowView.visibility = VISIBLE;
            }
        }

        return true;
    }


    fun setColor(color: Int) {
        mTitleText.setTextColor(color);
    }

}
