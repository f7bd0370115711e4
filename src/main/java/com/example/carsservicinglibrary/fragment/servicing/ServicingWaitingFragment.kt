/*
 * Shows a waiting screen for a dispatching order with a rotating image and a time text that is
 * updated from TimerUtils ticks, and passes cancel taps to a listener set by the host. The
 * fragment registers for ticks in initData, starts the shared TimerUtils.instance on each resume,
 * stops it on pause and unregisters in onDestroyView. The host has to call
 * setOnServicingCancelOrderListener, or cancel taps are ignored.
 */
package com.example.carsservicinglibrary.fragment.servicing

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.example.carsservicinglibrary.imp.ServicingCancelOrderListener
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.timer.TimerUtils

class ServicingWaitingFragment : BaseFragment<BasePresenter<*>>(), View.OnClickListener ,TimerUtils.OnTimerCountListener {
    private var bean: ServicingProcessBean.ProcessInfo? = null
    private var bundle: Bundle? = null
    private var circleAnim: Animation? = null

    private  var listener: ServicingCancelOrderListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_waiting_servicing
    }

    override fun initData() {
        bundle = arguments
        setVisibleToUser(true)
        // The bean is read as a Serializable under the same "servicingProcess" key as
        // ServicingFragment uses, but only its msg and status name are shown.
        bean = bundle?.getSerializable("servicingProcess") as ServicingProcessBean.ProcessInfo


        // Registers this fragment for tick callbacks; they land in onTimerCount.
        TimerUtils.instance.setOnTimerCountListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_cancel)?.setOnClickListener(this)

        if (bean != null) {
            requireView().findViewById<TextView>(R.id.tv_tips).text = bean?.msg
            requireView().findViewById<TextView>(R.id.tv_title).text = bean?.processStatusName
        }
    }

    override fun loadData() {
        showSuccessView()
    }

    override fun onResume() {
        super.onResume()
        // The timer is started on every resume because onPause stops it, and the animation is
        // started again along with it.
        TimerUtils.instance.startTimer(0, 1000)
        setAnim()
    }

    override fun onPause() {
        super.onPause()
        TimerUtils.instance.stopTimer()
    }

    override fun onDestroyView() {
        // Unregistering before the view is destroyed keeps later ticks from reaching this
        // fragment.
        TimerUtils.instance.setOnTimerCountListener(null)
        super.onDestroyView()
    }


    override fun onClick(v: View?) {
        val id = v?.id
        // With no listener set the tap does nothing; otherwise the listener gets the fixed value
        // "dispatching".
        if (id == R.id.layout_cancel && listener != null) {
            listener!!.cancelOrder("dispatching")
        }
    }

    override fun onTimerCount(timeStr: String) {
        // A tick posted before onPause stopped the timer can arrive after the view is gone.
        view?.findViewById<TextView>(R.id.tv_time)?.text = timeStr
    }
    /**
     * 设置旋转动画
     */
    private fun setAnim() {
        // The animation is loaded once and the same object is reused on every later resume.
        if (circleAnim == null) {
            circleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate)
        }
        val interpolator = LinearInterpolator()
        circleAnim?.interpolator = interpolator
        requireView().findViewById<ImageView>(R.id.img_waiting).startAnimation(circleAnim)
    }

    fun setOnServicingCancelOrderListener(listener: ServicingCancelOrderListener){
        this.listener = listener
    }
}
