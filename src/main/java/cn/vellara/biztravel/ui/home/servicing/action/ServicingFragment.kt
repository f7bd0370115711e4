/*
 * Shows the live state of a ride while its status is dispatched, driverArrived or inService, by
 * polling the order process endpoint once a second and filling driver, vehicle and map details
 * from the info block that matches the status. Timer ticks post getData through handler; each
 * usable response stores process and dataObj, then calls updateData, which also passes the driver
 * position to the hosting ServicingActivity. On canceled or any other status, polling stops,
 * statusHandled blocks later responses, and the activity reloads order details. Buttons dial the
 * emergency screen, the driver or the hotline, or cancel through a reason screen and a forced
 * cancel request.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProcessEntity.Process
import cn.vellara.biztravel.entity.ProcessEntity.ProcessInfo
import cn.vellara.biztravel.entity.ProcessEntity.ProcessResult
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.Call110Activity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.home.servicing.CancelReasonActivity
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import com.bumptech.glide.Glide

import java.util.Timer
import java.util.TimerTask

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ServicingFragment : BaseFragment() {
    /**
     * Created anew in each onCreateView, because a cancelled Timer cannot be rescheduled;
     * cancelled on view destruction, on a terminal status and after a cancel request returns.
     */
    lateinit var timer: Timer
    /**
     * Once true, poll responses are dropped; reset in onCreateView so a recreated view handles
     * responses again.
     */
    private var statusHandled = false
    /**
     * Info block for the current status; stays null until setData or a first live poll response,
     * and then updateData shows empty or "null" text.
     */
    var dataObj: ProcessInfo? = null
    /**
     * Sent with every poll and with the cancel request, so it must be set before the view is
     * created, since the first tick has zero delay.
     */
    var orderId: Long = 0
    /**
     * Last driver position and heading, which updateData forwards to updateDriverLocation.
     */
    var driverLat: Double = 0.0
    var driverLng: Double = 0.0
    var atan: Float = 0f
    val CANCEL_REASON_REQUEST_CODE = 2

    var process: Process? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        var view=inflater.inflate(R.layout.fragment_servicing, container, false)
        // The TimerTask runs on the Timer's own thread, so getData is posted to handler rather
        // than run there directly.
        timer= Timer()
        statusHandled = false
        timer.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                handler.post{
                    getData()
                }
            }
            // 第二个时间表示这个定时器要执行的间隔时间(毫秒)
        }, 0, 1000)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout carries price, approval and pay elements that stay hidden on this
        // screen.
        requireView().findViewById<TextView>(R.id.tv_check_price_tips).visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_price).visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tv_approval_tips).visibility=View.GONE
        requireView().findViewById<Button>(R.id.btn_pay).visibility=View.GONE

        requireView().findViewById<LinearLayout>(R.id.btn_110).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(context,Call110Activity::class.java))
            }
        })

        // Checks dispatched, driverArrived and inService in that order and dials the driver phone
        // of the first block that has one; if none has a phone, the click does nothing.
        requireView().findViewById<TextView>(R.id.layout_call_driver).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(process?.dispatched?.driverPhone!=null){
                    // The WithPermissionCheck variant is generated by PermissionsDispatcher from
                    // the @NeedsPermission method callHelpline and asks for CALL_PHONE first.
                    callHelplineWithPermissionCheck(  process!!.dispatched.driverPhone)
                }
                else if(process?.driverArrived?.driverPhone!=null){
                    callHelplineWithPermissionCheck(  process!!.driverArrived.driverPhone)
                }

                else if(process?.inService?.driverPhone!=null){
                    callHelplineWithPermissionCheck(  process!!.inService.driverPhone)
                }

            }

        })

        // Picks the block by the same driverPhone test as the driver button but dials that block's
        // hotline.
        requireView().findViewById<TextView>(R.id.layout_helpline).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(process?.dispatched?.driverPhone!=null){
                    callHelplineWithPermissionCheck(  process!!.dispatched.hotline)
                }
                else if(process?.driverArrived?.driverPhone!=null){
                    callHelplineWithPermissionCheck(  process!!.driverArrived.hotline)
                }

                else if(process?.inService?.driverPhone!=null){
                    callHelplineWithPermissionCheck(  process!!.inService.hotline)
                }

            }

        })

        requireView().findViewById<TextView>(R.id.layout_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog= HCDialog(requireContext())
                dialog.setType(1)
                dialog.setButtonText("我再等等","不用车了")
                dialog.setTitle("取消订单")
                // Only dispatched and driverArrived get a message; for other statuses the dialog
                // shows just the title and buttons.
                when (process?.status) {
                    "dispatched" -> {
                        dialog.setMessage("司机正在来接你的路上，确认取消订单吗？")
                    }
                    "driverArrived" -> {
                        dialog.setMessage("司机已到达，确认取消订单吗？")
                    }
                }
                dialog.setOnHCDialogClickListener(object: HCDialog.onHCDialogClickListener{
                    override fun onYesClick() {

                    }

                    // This button goes ahead with cancelling: the reason screen's result comes
                    // back in onActivityResult under CANCEL_REASON_REQUEST_CODE.
                    override fun onNoClick() {
                        var intent= Intent(context,CancelReasonActivity::class.java)
                        startActivityForResult(intent,CANCEL_REASON_REQUEST_CODE)
                    }

                })
                dialog.show()
            }

        })
        // Shows whatever setData supplied before the first poll response arrives.
        updateData()

    }

    fun getData(){
        // Each tick sends orderId and the current user's id; a new request is sent every second
        // even if the previous one is still pending.
        HttpRequest.post(Urls.ProcessUrl).addJsonParamer("orderId",orderId)
            .addJsonParamer("userId",UserCenter.getInstance(context).getCurrentUser().userId).build(context)
            .enqueue(object: EntityCallback<ProcessResult>(){
                override fun onEntityResponse(call: Call?, entity: ProcessResult?, response: Response?) {
                    // A response can arrive after the fragment is detached; requireView() and the
                    // activity cast below depend on it still being added. Responses already in
                    // flight when polling ended are dropped.
                    if(!isAdded || statusHandled){
                        return
                    }
                    entity?.let {
                        // A response with no data changes nothing and polling carries on.
                        if(entity.data!=null){
                            process=entity.data
                            activity?.let {
                                val activity1 = activity as ServicingActivity
                                when (process?.status) {
                                    "dispatched" -> {
                                        dataObj=process?.dispatched
                                        updateData()
                                    }
                                    "driverArrived" -> {
                                        dataObj=process?.driverArrived
                                        updateData()
                                    }
                                    "inService" -> {
                                        dataObj=process?.inService
                                        // Cancelling is hidden once the ride is in service; no
                                        // branch shows it again during this view's lifetime.
                                        requireView().findViewById<TextView>(R.id.layout_cancel).visibility=View.GONE
                                        requireView().findViewById<View>(R.id.view_gap_cancel).visibility=View.GONE
                                        updateData()
                                    }
                                    "canceled"-> {
                                        var dialog= HCDialog(requireContext())
                                        dialog.setTitle("取消订单")
                                        dialog.setMessage(entity.data.cancelOrder.msg)
                                        dialog.setType(2)
                                        dialog.setOnHCDialogClickListener(object: HCDialog.onHCDialogClickListener{
                                            override fun onYesClick() {
                                                dialog.dismiss()
                                                (activity as ServicingActivity).getOrderDetailData()
                                            }

                                            override fun onNoClick() {

                                            }

                                        })
                                        dialog.show()
                                        timer.cancel()
                                        statusHandled = true
                                    }
                                    else -> {
                                        timer.cancel()
                                        statusHandled = true
                                        activity1.getOrderDetailData()

                                    }
                                }

                            }

                        }
                    }

                }

            })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks for a destroyed view; responses already in flight are handled by the isAdded
        // and statusHandled check in getData.
        timer.cancel()
    }

    /**
     * Fills the screen from dataObj, e.g. vehicleNo "A123" and vehicleColor "white" give "A123 ·
     * white"; a null field prints as "null" through String.format.
     */
    fun updateData(){

        requireView().findViewById<TextView>(R.id.tv_title).setText(dataObj?.processStatusName)
        requireView().findViewById<TextView>(R.id.tv_status).setText(dataObj?.msg)
        requireView().findViewById<TextView>(R.id.tv_carno).setText(String.format("%s · %s",dataObj?.vehicleNo,dataObj?.vehicleColor))
        requireView().findViewById<TextView>(R.id.tv_car_type).setText(String.format("%s · %s",dataObj?.vehicleModel,dataObj?.driverName))
        requireView().findViewById<TextView>(R.id.tv_driver_score).setText(dataObj?.driverScore)
        // The map is updated only when latitude and longitude are both present; a missing atan
        // becomes 0f.
        dataObj?.driverLat?.let {
            dataObj?.driverLng?.let {
                driverLat=dataObj?.driverLat?.toDouble() ?:0.0
                driverLng=dataObj?.driverLng?.toDouble() ?:0.0
                atan=dataObj?.atan?.toFloat()?:0f
                // Skipped until a poll response has set process, so the call from onViewCreated
                // with data from setData alone leaves the map unchanged.
                process?.also {
                    (activity as ServicingActivity).updateDriverLocation(driverLat,driverLng,atan,process!!.status)
                }

            }
        }

        // Glide shows the placeholder while loading and when the icon URL is null.
        Glide.with(requireContext()).load(dataObj?.driverTypeIcon).placeholder(R.mipmap.ic_car).into(requireView().findViewById<ImageView>(R.id.img_car))
        Glide.with(requireContext()).load(dataObj?.icon?:null).placeholder(R.mipmap.ic_servicing_avatar).into(requireView().findViewById<ImageView>(R.id.img_driver))


    }

    /**
     * Only stores the block; the screen shows it at the next updateData, such as the one in
     * onViewCreated.
     */
    fun setData(obj: ProcessInfo){
        dataObj=obj
    }

    /**
     * Runs only through the generated callHelplineWithPermissionCheck, once CALL_PHONE has been
     * granted.
     */
    @NeedsPermission(value =[Manifest.permission.CALL_PHONE] )
    fun callHelpline(phone: String){
        callPhone(phone)
    }

    @Override
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher-generated handler, which runs the pending
        // callHelpline if the permission was granted.
        onRequestPermissionsResult(requestCode,grantResults)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the reason screen sends the cancel; backing out of that screen
        // leaves the order and polling as they were.
        if(requestCode==CANCEL_REASON_REQUEST_CODE && resultCode== Activity.RESULT_OK){
            var reason=data?.getStringExtra("reason")

            // The reason may be null when the extra is missing and is sent as it is; force is
            // always true.
            HttpRequest.post(Urls.ORDER_CANCEL).addJsonParamer("orderId",orderId)
                .addJsonParamer("force",true)
                .addJsonParamer("reason",reason)
                .build(context).enqueue(object :JSONObjectCallback(){
                    override fun onResponse(
                        call: Call,
                        jsonObject: JSONObject,
                        response: Response
                    ) {
                        // Any response to the cancel request stops polling, and the as? cast means
                        // a fragment that has lost its activity skips the reload.
                        timer.cancel()
                        (activity as? ServicingActivity)?.getOrderDetailData()
                    }

                })

        }

    }



}
