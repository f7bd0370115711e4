/*
 * Hosts a draggable bottom sheet with three tabs (now, reservation, pickup) backed by a ViewPager
 * of three fragments. Construction inflates layout_main_bottomsheet into this RelativeLayout,
 * wires the tab CheckBoxes and builds the pager. Tab clicks and page swipes both go through
 * checkType, which keeps tabs and pages in step. Vertical drags are claimed in
 * onInterceptTouchEvent and passed to the listener from initBottomScrollView, which resizes this
 * view, fades two outside views and, on release, snaps the sheet to full, middle or collapsed
 * height. Drags resize nothing until initBottomScrollView has been called, and both touch paths
 * share dy, mIsScrolling and isFull.
 */
package com.vellara.biztravel.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager

import com.vellara.biztravel.R
import com.vellara.biztravel.view.fragment.main.NowUseCarsFragment
import com.vellara.biztravel.view.fragment.main.PickupUseCarsFragment
import com.vellara.biztravel.view.fragment.main.ReservationUseCarsFragment
import com.vellara.library.adapter.FragmentPageAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.custom.CustomWrapHeightViewPager
import com.vellara.library.utils.ScreenHelper

import kotlin.math.abs

/**
 * The lint check is suppressed because the listener set in initBottomScrollView handles touches
 * without calling performClick. The context must be a BaseActivity, since init casts it and
 * addFragment uses its supportFragmentManager.
 */
@SuppressLint("ClickableViewAccessibility")
class MainBottomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var activity: BaseActivity<*>? = null
    private var ll_type: FrameLayout? = null
    private var check_now: CheckBox? = null
    private var check_reservation: CheckBox? = null
    private var check_pickup: CheckBox? = null
    private var now_line: View? = null
    private var reservation_line: View? = null
    private var pickup_line: View? = null
    private var viewPager: CustomWrapHeightViewPager? = null
    private var recyclerView: RecyclerView? = null
    private var dsd: ConstraintLayout? = null
    private var view: View? = null
    var scrollView: NestedScrollView? = null
    private var fragmentAdapter: FragmentPageAdapter? = null
    /**
     * Pages in pager order: index 0 now, 1 reservation, 2 pickup. These match the indices that
     * checkType and onPageSelected use.
     */
    private val fragments = ArrayList<BaseFragment<*>>()
    private var nowUseCarsFragment: NowUseCarsFragment? = null
    private var reservationUseCarsFragment: ReservationUseCarsFragment? = null
    private var pickupUseCarsFragment: PickupUseCarsFragment? = null
    /**
     * True once the current gesture has been claimed as a sheet drag. It is cleared on UP or
     * CANCEL here and on UP in the touch listener.
     */
    var mIsScrolling = false
    var DOWN_Y = 0f
    /**
     * Minimum travel in pixels before a move counts as a drag; init copies it from the
     * constructor's touchSlop.
     */
    private var mTouchSlop = 0
    /**
     * Last raw screen y of the finger. Both touch paths write it, so each MOVE in the listener
     * resizes by the distance since the previous event.
     */
    var dy = 0.0f
    /**
     * Set when the sheet snaps to full height on release. While it is true, an upward drag is left
     * to the children so the content can scroll.
     */
    var isFull = false
    /**
     * Returning true sends the rest of the gesture to this view's onTouchEvent, where the
     * initBottomScrollView listener resizes the sheet. A move past mTouchSlop is claimed, except
     * an upward one while isFull; a move within slop is left to the children.
     */
    override
    fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mIsScrolling = false
            }
            MotionEvent.ACTION_DOWN -> {
                DOWN_Y = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The listener never sees a DOWN that a child consumed. Updating dy here means its
                // first MOVE after interception measures from this event, not from a stale
                // position.
                dy = ev.rawY
                if (!mIsScrolling) {
                    // Positive f means downward movement: with DOWN_Y 400 and ev.y 430, f is 30,
                    // which passes a slop of 16 and claims the gesture.
                    val f = ev.y - DOWN_Y
                    if (abs(f) > mTouchSlop) {
                        if (f > 0) {
                            if (scrollView!!.scaleY > 0) {
                                mIsScrolling = true
                            } else {
                                mIsScrolling = true
                            }
                        } else {
                            // While full, an upward drag returns false, so the NestedScrollView
                            // keeps scrolling its content instead of growing the sheet.
                            if (isFull) {
                                return false
                            }
                            mIsScrolling = true
                        }
                    } else {
                        return false
                    }
                }
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * The layout is inflated before addFragment, which needs viewPager, and before textPaint,
     * which dereferences check_now. The cast throws if the view is built with a context that is
     * not a BaseActivity.
     */
    init {
        mTouchSlop = touchSlop
        nowUseCarsFragment = NowUseCarsFragment()
        reservationUseCarsFragment = ReservationUseCarsFragment()
        pickupUseCarsFragment = PickupUseCarsFragment()
        activity = context as BaseActivity<*>
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_bottomsheet, this)
            scrollView = view?.findViewById<NestedScrollView>(R.id.scrollView)
            ll_type = view?.findViewById<FrameLayout>(R.id.ll_type)
            check_now = view?.findViewById<CheckBox>(R.id.check_now)
            check_reservation = view?.findViewById<CheckBox>(R.id.check_reservation)
            check_pickup = view?.findViewById<CheckBox>(R.id.check_pickup)
            now_line = view?.findViewById<View>(R.id.now_line)
            reservation_line = view?.findViewById<View>(R.id.reservation_line)
            pickup_line = view?.findViewById<View>(R.id.pickup_line)
            viewPager = view?.findViewById<CustomWrapHeightViewPager>(R.id.viewPager)
            recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            dsd = view?.findViewById<ConstraintLayout>(R.id.dsd)
            check_now?.setOnClickListener(this)
            check_reservation?.setOnClickListener(this)
            check_pickup?.setOnClickListener(this)
        }
        addFragment()
        // Starts with the now tab at 20sp and bold, matching pager item 0.
        textPaint(check_now!!, true)
    }

    /**
     * Adds the three fragments in tab order and hands them to a FragmentPageAdapter on the
     * activity's supportFragmentManager. A page listener then keeps the tabs in step with swipes.
     */
    private fun addFragment() {
        if (!NowUseCarsFragment().isAdded) {
            if (nowUseCarsFragment == null) {
                nowUseCarsFragment = NowUseCarsFragment()
            }
            fragments.add(nowUseCarsFragment!!)
        }
        if (!ReservationUseCarsFragment().isAdded) {
            if (reservationUseCarsFragment == null) {
                reservationUseCarsFragment = ReservationUseCarsFragment()
            }
            fragments.add(reservationUseCarsFragment!!)
        }
        if (!PickupUseCarsFragment().isAdded) {
            if (pickupUseCarsFragment == null) {
                pickupUseCarsFragment = PickupUseCarsFragment()
            }
            fragments.add(pickupUseCarsFragment!!)
        }
        fragmentAdapter = FragmentPageAdapter(
            activity!!.supportFragmentManager,
            fragments
        )
        viewPager?.adapter = fragmentAdapter
        // With three pages, a limit of 3 keeps every page alive whichever page is current, so
        // switching tabs does not recreate fragments.
        viewPager?.setOffscreenPageLimit(3)
        fragmentAdapter?.notifyDataSetChanged()
        viewPager?.setCurrentItem(0)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Each index calls checkType with its own tab, underline and flags. checkType's
            // setCurrentItem then targets the page already shown, which ViewPager ignores, so the
            // calls do not loop.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        checkType(
                            0,
                            check_now!!,
                            now_line!!,
                            isCheck_now = true,
                            isCheck_reservation = false,
                            isCheck_pickup = false
                        )
                    }
                    1 -> {
                        checkType(
                            1,
                            check_reservation!!,
                            reservation_line!!,
                            isCheck_now = false,
                            isCheck_reservation = true,
                            isCheck_pickup = false
                        )
                    }
                    2 -> {
                        checkType(
                            2,
                            check_pickup!!,
                            pickup_line!!,
                            isCheck_now = false,
                            isCheck_reservation = false,
                            isCheck_pickup = true
                        )
                    }
                    else -> {

                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * A CheckBox toggles itself before this runs, so tapping the selected tab would uncheck it;
     * checkType re-checks it. When the page changes, its setCurrentItem also fires onPageSelected,
     * which runs checkType once more with the same arguments.
     */
    override
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.check_now -> {
                checkType(
                    0,
                    check_now!!,
                    now_line!!,
                    isCheck_now = true,
                    isCheck_reservation = false,
                    isCheck_pickup = false
                )
            }
            R.id.check_reservation -> {
                checkType(
                    1,
                    check_reservation!!,
                    reservation_line!!,
                    isCheck_now = false,
                    isCheck_reservation = true,
                    isCheck_pickup = false
                )
            }
            R.id.check_pickup -> {
                checkType(
                    2,
                    check_pickup!!,
                    pickup_line!!,
                    isCheck_now = false,
                    isCheck_reservation = false,
                    isCheck_pickup = true
                )
            }
        }
    }

    /**
     * 设置触摸事件
     */
    fun initBottomScrollView(
        constraintLayout: ConstraintLayout,
        layout_above_bottom: ConstraintLayout,
        tv_tip: TextView,
        bg_home_full: View,
        waitProcess: String
    ) {
        // The listener sits on this view and returns true for every event, so it consumes each
        // gesture it receives. MOVE resizes the view from the finger's travel, and UP picks a snap
        // height from the current height.
        setOnTouchListener { view, event ->
            val layoutParams = view.layoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dy = event.rawY
                    view.setLayoutParams(view.layoutParams)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Upper bound while dragging: with a ScreenHelper height of 2000, h is (2000 /
                    // 1.134).toInt() = 1763.
                    val h = (ScreenHelper.with(context).height / 1.134).toInt()
                    // Moving the finger up grows the sheet: going from dy 800 to rawY 780 adds 20
                    // px. Only the upper cap applies here; release sets the final size.
                    layoutParams.height -= (event.rawY - dy).toInt()
                    layoutParams.height = layoutParams.height.coerceAtMost(h)
                    view.layoutParams = layoutParams
                    dy = event.rawY
                    // Past half the screen, layout_above_bottom fades out over 10 px. With
                    // screenHeight 2000, a height of 1005 gives 1 - 5 / 10f = 0.5, and 1010 or
                    // more gives 0.
                    if (layoutParams.height > (ScreenHelper.with(context).height / 2.549).toInt()) {
                        layout_above_bottom.alpha =
                            (1f - (layoutParams.height - ScreenHelper.with(context).screenHeight / 2) / 10f).coerceAtLeast(
                                0f
                            )
                    } else {
                        layout_above_bottom.alpha = 1f
                    }
                    // bg_home_full fades in between half the screen and the cap. With h 1763 and a
                    // half of 1000, screenHeight02 is 763, so height 1001 gives 238 / 1000 = 0.238
                    // and height 1763 gives 1.0.
                    if (layoutParams.height > ScreenHelper.with(context).screenHeight / 2) {
                        val screenHeight02 =
                            h - ScreenHelper.with(context).screenHeight / 2
                        val screenHeight01 = layoutParams.height - screenHeight02
                        bg_home_full.alpha = screenHeight01.toFloat() / (h - screenHeight02)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // With screenHeight 2000, a release above 1250 snaps full, below 500
                    // collapses, and anything between goes to the middle height.
                    if (layoutParams.height.toDouble() > ScreenHelper.with(context).screenHeight / 1.6) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(constraintLayout)
                        // Full height is ScreenHelper height / 1.15, about 1739 for 2000. The
                        // upper layout is hidden and made non-clickable, and tv_tip shows only
                        // when waitProcess is non-empty.
                        constraintSet.constrainHeight(
                            cn.vellara.biztravel.R.id.bottomScrollView,
                            (ScreenHelper.with(context).height / 1.15).toInt()
                        )

                        constraintSet.applyTo(constraintLayout)
                        TransitionManager.beginDelayedTransition(constraintLayout)
                        layout_above_bottom.alpha = 0f
                        layout_above_bottom.isClickable = false
                        if (waitProcess.isEmpty()) {
                            tv_tip.visibility = View.GONE
                        } else {
                            tv_tip.visibility = View.VISIBLE
                        }
                        isFull = true
                    } else {
                        if (layoutParams.height < ScreenHelper.with(context).screenHeight / 4) {
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(constraintLayout)

                            // Collapsed height is the measured height of ll_type, which leaves
                            // just that bar visible. The upper layout becomes visible and
                            // clickable again, and the background fade is cleared.
                            constraintSet.constrainHeight(
                                cn.vellara.biztravel.R.id.bottomScrollView,
                                ScreenHelper.with(context).getViewHeightOrWidth(ll_type, true)
                            )
                            constraintSet.applyTo(constraintLayout)
                            TransitionManager.beginDelayedTransition(constraintLayout)
                            layout_above_bottom.alpha = 1f
                            layout_above_bottom.isClickable = true
                            bg_home_full.alpha = 0f
                            tv_tip.visibility = View.GONE
                            isFull = false
                        } else {
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(constraintLayout)
                            // Middle height is ScreenHelper height / 2.2, about 909 for 2000.
                            constraintSet.constrainHeight(
                                cn.vellara.biztravel.R.id.bottomScrollView,
                                (ScreenHelper.with(context).height / 2.2).toInt()
                            )
                            val transition: Transition = AutoTransition()
                            transition.addListener(object : Transition.TransitionListener {
                                override fun onTransitionStart(transition: Transition) {

                                }

                                // Here the alpha and tip resets wait for the transition to end;
                                // the other two branches apply theirs at once.
                                override fun onTransitionEnd(transition: Transition) {
                                    layout_above_bottom.alpha = 1f
                                    bg_home_full.alpha = 0f
                                    tv_tip.visibility = View.GONE
                                }

                                override fun onTransitionCancel(transition: Transition) {

                                }

                                override fun onTransitionPause(transition: Transition) {

                                }

                                override fun onTransitionResume(transition: Transition) {

                                }
                            })
                            constraintSet.applyTo(constraintLayout)
                            TransitionManager.go(Scene(constraintLayout), transition)
                            isFull = false
                        }
                    }
                    // Clears the drag flag so the next gesture goes through the slop test in
                    // onInterceptTouchEvent again.
                    mIsScrolling = false
                }
            }
            true
        }
    }

    /**
     * Syncs the pager page, checked states, text sizes, bold and underlines for one tab; exactly
     * one flag should be true. The other two tabs drop to 16sp, lose bold and hide their
     * underlines. The underline passed as view plays view_scale_in, and the chosen checkbox is
     * made 20sp and bold last so nothing overrides it.
     */
    private fun checkType(
        index: Int,
        checkbox: CheckBox,
        view: View,
        isCheck_now: Boolean,
        isCheck_reservation: Boolean,
        isCheck_pickup: Boolean
    ) {
        viewPager?.setCurrentItem(index)
        check_now?.isChecked = isCheck_now
        check_reservation?.isChecked = isCheck_reservation
        check_pickup?.isChecked = isCheck_pickup
        fragmentAdapter?.notifyDataSetChanged()

        if (isCheck_now) {
            check_reservation?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            check_pickup?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            now_line?.visibility = View.VISIBLE
            reservation_line?.visibility = View.GONE
            pickup_line?.visibility = View.GONE
            textPaint(check_reservation!!, false)
            textPaint(check_pickup!!, false)
        }
        if (isCheck_reservation) {
            check_now?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            check_pickup?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            now_line?.visibility = View.GONE
            pickup_line?.visibility = View.GONE
            reservation_line?.visibility = View.VISIBLE
            textPaint(check_now!!, false)
            textPaint(check_pickup!!, false)
        }
        if (isCheck_pickup) {
            check_now?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            check_reservation?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            now_line?.visibility = View.GONE
            reservation_line?.visibility = View.GONE
            pickup_line?.visibility = View.VISIBLE
            textPaint(check_now!!, false)
            textPaint(check_reservation!!, false)
        }
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.view_scale_in)
        view.startAnimation(animation)
        textPaint(checkbox, true)
    }

    // 设置文字大小
    fun textPaint(checkbox: CheckBox, isFakeBoldText: Boolean) {
        // A false argument only clears bold; checkType sets unselected tabs to 16sp before calling
        // this.
        val tp = checkbox.paint
        // A selected tab is set to 20sp; an unselected tab keeps its current size. The fake-bold
        // setting also differs between selected and unselected tabs.
        if (isFakeBoldText) checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        tp.setFakeBoldText(isFakeBoldText);
    }

    /**
     * Passes one geocode map to each of the three fragment instances that addFragment placed in
     * the pager; a null map is ignored. An empty fragment field gets a new instance first, so no
     * fragment is skipped.
     */
    fun getLocationAddress(geocodeData: MutableMap<String, Any>?) {
        if (geocodeData != null) {
            if (nowUseCarsFragment == null) {
                nowUseCarsFragment = NowUseCarsFragment()
            }
            nowUseCarsFragment?.geocodeData(geocodeData)
            if (reservationUseCarsFragment == null) {
                reservationUseCarsFragment = ReservationUseCarsFragment()
            }
            reservationUseCarsFragment?.geocodeData(geocodeData)
            if (pickupUseCarsFragment == null) {
                pickupUseCarsFragment = PickupUseCarsFragment()
            }
            pickupUseCarsFragment?.geocodeData(geocodeData)
        }
    }
}
