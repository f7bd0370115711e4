/*
 * Wraps an inflated ScrollView layout in a RelativeLayout and decides, on each vertical drag,
 * whether this parent takes over the touch stream from the inner ScrollView. Drags are measured
 * from the last ACTION_DOWN and compared with the touch slop. Once a drag is claimed, mIsScrolling
 * keeps every later move intercepted until up, cancel or touchUpCalled clears it. Every move is
 * also passed to the HomeFragment given through setFragment.
 */
package cn.vellara.biztravel.ui.home.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.ScrollView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.home.main.HomeFragment
import cn.vellara.biztravel.utils.DLog

/**
 * mTouchSlop defaults to the platform's scaled touch slop, the distance a finger must travel
 * before a drag counts as a scroll.
 */
class ButtomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0, private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set once a drag is claimed, so later moves skip the slop test.
     */
    var mIsScrolling: Boolean = false
    private val mContext: Context = context
    private lateinit var scrollView: ScrollView
    private lateinit var homeFragment: HomeFragment
    /**
     * When true, upward drags are left to the inner ScrollView instead of being claimed.
     */
    var isFull: Boolean = false
    /**
     * Y of the last ACTION_DOWN, the origin for deltaY.
     */
    var evy = 0f

    init {
        LayoutInflater.from(mContext).inflate(R.layout.content_home_action_scrollview, this)
        scrollView = findViewById(R.id.home_scrollview)
    }

    fun setFragment(fragment: HomeFragment) {
        homeFragment = fragment
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.actionMasked
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            DLog.d("cancel or up called")
            mIsScrolling = false
            return false
        } else if (action == MotionEvent.ACTION_DOWN) {
            evy = ev!!.y

            return false
        } else if (action == MotionEvent.ACTION_MOVE) {
            // setFragment must have run before the first move, since homeFragment is lateinit and
            // reading it earlier throws.
            homeFragment.setTouchPosition(ev!!)
            if (mIsScrolling) {
                return true
            }

            val deltaY = ev!!.y - evy
            // Example: with a slop of 24 px, down at y=100 and a move to y=130 gives deltaY=30, a
            // downward drag that is claimed only if the ScrollView sits at its top.
            if (Math.abs(deltaY) > mTouchSlop) {
                if (deltaY > 0) {
                    // A positive scrollY means the inner list can still scroll back, so the
                    // downward drag stays with it.
                    if(scrollView.scrollY > 0) {
                        return false
                    }
                    mIsScrolling = true
                    return true
                }else{
                    if (isFull) {
                        return false
                    } else {
                        mIsScrolling = true
                        return true
                    }
                }

            }
        }
        return false
    }

    /**
     * Clears the claim from outside, for up events this view never sees in onInterceptTouchEvent
     * once it has taken the stream.
     */
    fun touchUpCalled(){
        mIsScrolling=false
    }

}
