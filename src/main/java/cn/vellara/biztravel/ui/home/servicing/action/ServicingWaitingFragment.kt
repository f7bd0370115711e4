/*
 * Shows a waiting screen while an order is being dispatched, with a spinning image, an
 * elapsed-time counter and a cancel button. Once the view exists, a Timer fires every second and
 * posts to the handler to advance the counter and send a progress poll for orderId. The poll
 * callback stops the timer as soon as the status leaves "dispatching". It then either shows a
 * cancellation notice that closes the activity or asks the host ServicingActivity to load the
 * order details. The host should call setData and set orderId before the view is created, because
 * both are read there or on the first tick.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProcessEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import java.util.Timer
import java.util.TimerTask

class ServicingWaitingFragment : BaseFragment() {

    /**
     * Seconds shown on the counter. Each timer tick adds one, so a value of 125 formats as 02:05.
     * It is never reset, so a recreated view continues from the previous count.
     */
    var countTime = 0

    /**
     * Sent with both the cancel request and the progress request. It stays 0 until the host
     * assigns it.
     */
    var orderId = 0L

    lateinit var tvTime: TextView

    /**
     * Created anew in onViewCreated. It is cancelled in onDestroyView, when a non-dispatching
     * status arrives, or after a cancel response.
     */
    lateinit var timer: Timer
    /**
     * Supplies the tip text. It is read only in onViewCreated, so calling setData after that does
     * not change the screen.
     */
    var dataObj: ProcessEntity.ProcessInfo? = null
    /**
     * Guards against reacting twice, since polls sent on earlier ticks can still answer after the
     * timer is cancelled.
     */
    private var statusHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_servicing_waiting, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate)
        rotateAnimation.interpolator = LinearInterpolator()
        requireView().findViewById<ImageView>(R.id.img_waiting).startAnimation(rotateAnimation)

        requireView().findViewById<LinearLayout>(R.id.layout_cancel).setOnClickListener {
            cancelOrder()
        }
        val tvTips = requireView().findViewById<TextView>(R.id.tv_tips)
        tvTips.text = dataObj?.msg

        tvTime = view.findViewById<TextView>(R.id.tv_time)
        timer = Timer()
        // Reset so that a recreated view can react to a status change again.
        statusHandled = false
        // Every second: update the elapsed time on the main thread and poll the order state
        timer.scheduleAtFixedRate(object : TimerTask(){
            @SuppressLint("SetTextI18n")
            override fun run() {
                // The TimerTask runs on the timer's own background thread, so the counter update
                // and the poll are posted instead of touching views directly.
                handler.post {
                    countTime++
                    val minutes = countTime / 60
                    val seconds = countTime % 60
                    tvTime.text = String.format("%02d:%02d", minutes, seconds)
                    // One request goes out per tick, whether or not the previous one has answered.
                    getData()
                }
            }

        }, 0, 1000)
    }

    fun cancelOrder() {
        val dialog = HCDialog(requireContext())
        dialog.setTitle("取消订单")
        dialog.setMessage("订单正在等待应答中，确认取消订单吗？")
        dialog.setButtonText("我再等待", "不用车了")
        dialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener{

            override fun onYesClick() {

            }

            // Sends a non-forced cancel. The timer is stopped only once a response arrives, so
            // polling and counting continue until then.
            override fun onNoClick() {
                HttpRequest.post(Urls.ORDER_CANCEL)
                    .addJsonParamer("orderId", orderId)
                    .addJsonParamer("force", false)
                    .build(context)
                    .enqueue(object : JSONObjectCallback() {
                        override fun onResponse(
                            call: Call,
                            jsonObject: JSONObject,
                            response: Response
                        ) {
                            timer.cancel()
                            (activity as? ServicingActivity)?.finish()
                        }
                    })
            }
        })
        dialog.show()

    }

    fun getData() {
        HttpRequest.post(Urls.ProcessUrl)
            .addJsonParamer("orderId", orderId)
            .addJsonParamer("userId", UserCenter.getInstance(context).currentUser.userId)
            .build(context)
            .enqueue(object : EntityCallback<ProcessEntity.ProcessResult>(){
                override fun onEntityResponse(
                    call: Call,
                    entity: ProcessEntity.ProcessResult?,
                    response: Response
                ) {
                    // Responses can arrive after the fragment is detached, and requireContext
                    // below would throw then.
                    if (!isAdded) return

                    if (entity?.data != null && entity.data.status != "dispatching" && !statusHandled) {
                        // Cancel before reacting so a later tick cannot send another poll, and mark
                        // the status handled so responses already in flight do not react again.
                        timer.cancel()
                        statusHandled = true

                        // Both canceling and canceled are treated as cancelled. Any other
                        // non-dispatching status goes to the else branch.
                        if (entity.data.status == "canceling" || entity.data.status == "canceled") {
                            //订单已取消
                            val dialog = HCDialog(requireContext())
                            dialog.setTitle("订单已取消")
                            dialog.setMessage("周围车辆较少，建议您增加选择车型，重新呼叫车。")
                            dialog.setType(2)
                            dialog.setButtonText("我知道了", "")
                            dialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener{

                                // Closing the notice finishes the host activity if the fragment is
                                // still attached.
                                override fun onYesClick() {
                                    val activity = activity
                                    if (activity != null) {
                                        activity.finish()
                                    }
                                }

                                override fun onNoClick() {

                                }
                            })
                            dialog.show()
                        } else {
                            // The cast assumes the host is a ServicingActivity and throws
                            // otherwise.
                            val activity = activity
                            if (activity != null) {
                                (activity as ServicingActivity).getOrderDetailData()
                            }

                        }
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops ticks that would otherwise keep writing to tvTime and keep polling after the view
        // is gone.
        timer.cancel()

    }

    /**
     * Must be called before onViewCreated for the tip to appear.
     */
    fun setData(obj: ProcessEntity.ProcessInfo) {
        dataObj = obj
    }
}
