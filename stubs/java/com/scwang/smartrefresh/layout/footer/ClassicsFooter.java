// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter: an arrow
// and a title under the content, shown while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsFooter extends LinearLayout {
    protected String mTextPulling = "上拉加载更多";
    protected String mTextLoading = "正在加载...";
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_up_float);
        mTitleText = new TextView(context);
        mTitleText.setText(mTextPulling);
        addView(mArrowView);
        addView(mTitleText);
    }

    /** Shows the no-more-data state; true when the footer handles it. */
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return true;
    }

    /** Called by the layout when a load starts (true) or ends (false). */
    public void onLoading(boolean loading) {
        if (!mNoMoreData) {
            mTitleText.setText(loading ? mTextLoading : mTextPulling);
        }
    }
}
