/*
 * Lets the user drag the home screen's bottom panel up and down by changing its height, then snaps
 * it to a fixed size when the finger lifts. ACTION_DOWN records the finger's raw Y on the
 * fragment. Each ACTION_MOVE changes the height by the distance moved since then, stores the new Y
 * and fades the overlay views. ACTION_UP or ACTION_CANCEL picks one of three sizes (full,
 * collapsed at 60dp, or half at 330dp) and animates to it with a ConstraintSet. Every branch
 * finishes by telling the panel that the touch ended. fragment.dy is shared with the fragment and
 * must be set by a DOWN before MOVE deltas make sense.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.home.main.widget.ButtomScrollView
import cn.vellara.biztravel.utils.DLog
import kotlin.jvm.internal.Ref

/** 底部操作面板的拖动监听 */
class ButtomViewTouchListener(
        private val fragment: HomeFragment,
        private val screenHeight: Int,
        private val statusBarHeight: Ref.IntRef
) : View.OnTouchListener {
    /**
     * Returning true on every event keeps the whole gesture with this listener. The raw action is
     * compared directly, so only the listed constants trigger any work.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        DLog.d("touch action:$action")
        val lp = v.layoutParams
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.dy = event.rawY
                // Assigning the view's own params back to it makes the view ask for a new layout.
                v.layoutParams = v.layoutParams
            }
            MotionEvent.ACTION_MOVE -> {
                // This is the tallest allowed panel: the screen minus the status bar minus 105dp.
                // statusBarHeight is a shared holder, so whatever value it holds at that moment is
                // used.
                val maxHeight =
                        (screenHeight -
                                statusBarHeight.element -
                                105f * fragment.displayMetrics.density)
                                .toInt()
                // Dragging up (rawY falling) grows the panel. The top is capped at maxHeight and
                // the height never goes below zero.
                lp.height =
                        Math.max(
                                Math.min(
                                        lp.height - (event.rawY - fragment.dy).toInt(),
                                        maxHeight
                                ),
                                0
                        )
                v.layoutParams = lp
                fragment.dy = event.rawY
                // Above 330dp the upper layout fades out linearly over the next 10 pixels. At
                // density 3, 330dp is 990 px, so a height of 995 px gives an alpha of 0.5 and 1000
                // px or more gives 0.
                if (lp.height > 330f * fragment.displayMetrics.density) {
                    val alpha =
                            Math.max(
                                    1.0f -
                                            (lp.height -
                                                    330f * fragment.displayMetrics.density) /
                                                    10f,
                                    0.0f
                            )
                    fragment.requireView()
                            .findViewById<ConstraintLayout>(R.id.layout_above_bottom)
                            .alpha = alpha
                } else {
                    fragment.requireView()
                            .findViewById<ConstraintLayout>(R.id.layout_above_bottom)
                            .alpha = 1.0f
                }
                // In the top 100 px below maxHeight the full-screen background fades in. Its alpha
                // is the distance into that band divided by 100. With maxHeight 1800, a height of
                // 1750 gives 0.5 and 1800 gives 1.0. Below the band this alpha is left unchanged.
                if (lp.height > maxHeight - 100) {
                    val fullAlpha =
                            (lp.height - (maxHeight - 100)).toFloat() /
                                    (maxHeight - (maxHeight - 100))
                    fragment.requireView().findViewById<View>(R.id.bg_home_full).alpha =
                            fullAlpha
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release thresholds: above 400dp goes to full height, below 180dp collapses to
                // 60dp, and anything in between settles at 330dp. At density 3, 1300 px goes full,
                // 500 px collapses and 900 px goes to 330dp.
                if (lp.height > 400f * fragment.displayMetrics.density) {
                    val set = ConstraintSet()
                    set.clone(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    // This uses the same formula as maxHeight in ACTION_MOVE, so the full state
                    // matches the drag cap.
                    set.constrainHeight(
                            R.id.buttom_view,
                            (screenHeight -
                                    statusBarHeight.element -
                                    105f * fragment.displayMetrics.density)
                                    .toInt()
                    )
                    set.applyTo(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    TransitionManager.beginDelayedTransition(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    fragment.requireView().findViewById<View>(R.id.layout_above_bottom).alpha =
                            0.0f
                    // When full, the upper layout is both transparent and not clickable. The
                    // collapse branch restores both.
                    fragment.requireView()
                            .findViewById<ConstraintLayout>(R.id.layout_above_bottom)
                            .isClickable = false
                    fragment.requireView().findViewById<View>(R.id.bg_home_full).alpha = 1.0f
                    // The top tips bar only appears in the full state, and only while the fragment
                    // has a current order.
                    if (fragment.currentOrder != null
                    ) {
                        fragment.requireView()
                                .findViewById<LinearLayout>(R.id.layout_top_tips)
                                .visibility = ConstraintLayout.VISIBLE
                    } else {
                        fragment.requireView()
                                .findViewById<LinearLayout>(R.id.layout_top_tips)
                                .visibility = ConstraintLayout.GONE
                    }
                    // isFull records the snapped state on the scroll view itself. It is set to
                    // true only here and to false in the other two branches.
                    fragment.requireView()
                            .findViewById<ButtomScrollView>(R.id.buttom_view)
                            .isFull = true
                } else if (lp.height < 180f * fragment.displayMetrics.density) {
                    val set = ConstraintSet()
                    set.clone(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    set.constrainHeight(
                            R.id.buttom_view,
                            (60f * fragment.displayMetrics.density).toInt()
                    )
                    set.applyTo(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    TransitionManager.beginDelayedTransition(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    fragment.requireView().findViewById<View>(R.id.layout_above_bottom).alpha =
                            1.0f
                    fragment.requireView()
                            .findViewById<ConstraintLayout>(R.id.layout_above_bottom)
                            .isClickable = true
                    fragment.requireView().findViewById<View>(R.id.bg_home_full).alpha = 0.0f
                    fragment.requireView()
                            .findViewById<LinearLayout>(R.id.layout_top_tips)
                            .visibility = ConstraintLayout.GONE
                    fragment.requireView()
                            .findViewById<ButtomScrollView>(R.id.buttom_view)
                            .isFull = false
                } else {
                    val set = ConstraintSet()
                    set.clone(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    set.constrainHeight(
                            R.id.buttom_view,
                            (330f * fragment.displayMetrics.density).toInt()
                    )
                    // In the half state, the overlay alphas and the tips bar are reset only when
                    // the transition ends. A cancelled transition leaves them as the drag left
                    // them.
                    val transition = AutoTransition()
                    transition.addListener(
                            object : Transition.TransitionListener {
                                override fun onTransitionEnd(transition: Transition) {
                                    fragment.requireView()
                                            .findViewById<ConstraintLayout>(R.id.layout_above_bottom)
                                            .alpha = 1.0f
                                    fragment.requireView().findViewById<View>(R.id.bg_home_full).alpha = 0.0f
                                    fragment.requireView()
                                            .findViewById<LinearLayout>(R.id.layout_top_tips)
                                            .visibility = ConstraintLayout.GONE
                                }

                                override fun onTransitionCancel(transition: Transition) {}

                                override fun onTransitionPause(transition: Transition) {}

                                override fun onTransitionResume(transition: Transition) {}

                                override fun onTransitionStart(transition: Transition) {}
                            }
                    )
                    set.applyTo(
                            fragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                    )
                    // Here the layout change runs through TransitionManager.go on a Scene of the
                    // root layout with the listener-bearing transition. The other two branches use
                    // beginDelayedTransition instead.
                    TransitionManager.go(
                            Scene(
                                    fragment.requireView()
                                            .findViewById<ConstraintLayout>(R.id.layout_fragment_home)
                            ),
                            transition
                    )
                    fragment.requireView()
                            .findViewById<ButtomScrollView>(R.id.buttom_view)
                            .isFull = false
                }
                // This runs after any of the three snaps, so the panel always gets the
                // end-of-touch signal.
                fragment.requireView().findViewById<ButtomScrollView>(R.id.buttom_view).touchUpCalled()
            }
        }
        return true
    }
}
