/*
 * Builds the profile tab: a header with name, company and avatar, a list of rows that open web
 * pages, login or settings, a helpline sheet, and an avatar change flow. Two local broadcast
 * receivers keep the header in step with the session. They are registered in onViewCreated and
 * must be removed in onDestroyView. A phone call goes through the PermissionsDispatcher check,
 * whose result comes back through onRequestPermissionsResult. A new avatar is taken from the
 * camera or gallery, shrunk, written as a JPEG temp file and uploaded, after which UserCenter is
 * asked to refresh the user.
 */
package cn.vellara.biztravel.ui.my

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.user.LoginActivity
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.FileUtils
import cn.vellara.biztravel.utils.ImageUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.FileOutputStream

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MyFragment : BaseFragment() {


    /**
     * Despite its name, this receiver listens for USERINFOUPDATE_EVENT. It is lateinit because it
     * is created in onViewCreated, and it must exist before onDestroyView unregisters it.
     */
    lateinit var loginReceiver:BroadcastReceiver
    /**
     * Resets the header to the logged-out look when the token expires or the user logs out.
     */
    lateinit var logoutReceiver: BroadcastReceiver

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a stored session the header is filled from the current user; otherwise the layout's
        // own defaults stay on screen.
        if (UserCenter.getInstance(context).isLogin){
            updateUserInfo()
        }

        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateUserInfo()
            }
        }
        // Profile-update broadcasts re-render the header. Both receivers are removed in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loginReceiver, IntentFilter(UserCenter.USERINFOUPDATE_EVENT))

        // One filter carries both actions, so a single receiver treats token expiry and explicit
        // logout the same way.
        val filter = IntentFilter()
        filter.addAction(UserCenter.TOKEN_EXPIRE_EVENT)
        filter.addAction(UserCenter.LOGOUT_ACTION)


        logoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Shows the "请登录" prompt, hides the company name and company actions, and restores
                // the bundled default avatar.
                requireView().findViewById<TextView>(R.id.tv_name).text = "请登录"
                requireView().findViewById<LinearLayout>(R.id.layout_company_user_action).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_company_name).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_my_avatar).setImageResource(R.mipmap.ic_my_avatar)

            }
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(logoutReceiver, filter)

        // The helpline sheet maps the domestic entry to type 0 and the international entry to type
        // 1. The sheet is dismissed right after the request, whether or not the permission is
        // later granted.
        requireView().findViewById<LinearLayout>(R.id.layout_helpline).setOnClickListener {
            val bottomDialog = BottomSheetDialog(this.requireContext(), R.style.BottomSheetDialog)
            bottomDialog.setContentView(R.layout.content_helpline)
            bottomDialog.findViewById<Button>(R.id.btn_helpline_dialog_close)?.setOnClickListener {
                bottomDialog.dismiss()
            }
            bottomDialog.findViewById<View>(R.id.tv_domestic_helpline)?.setOnClickListener {
                // 国内客户热线

                callHelplineWithPermissionCheck(0)
                bottomDialog.dismiss()
            }
            bottomDialog.findViewById<View>(R.id.tv_intl_helpline)?.setOnClickListener {
                // 国际客户热线
                callHelplineWithPermissionCheck(1)
                bottomDialog.dismiss()
            }
            bottomDialog.show()
        }
        // Gated rows share one pattern: when logged in they open CommonWebViewActivity with a URL
        // and title extra, and otherwise they call gotoLogin.
        requireView().findViewById<LinearLayout>(R.id.layout_emergence_contact).setOnClickListener {
            // 紧急联系人
            if (UserCenter.getInstance(context).isLogin){
                var intent = Intent(context, CommonWebViewActivity::class.java)
                intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.EmergencyUrl)
                intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "紧急联系人")
                startActivity(intent)
            }else{
                gotoLogin()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_passenger).setOnClickListener {
            // 我的乘客
            if (UserCenter.getInstance(context).isLogin){
                var intent = Intent(context, CommonWebViewActivity::class.java)
                intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.PassengerUrl)
                intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "我的乘客")
                startActivity(intent)
            }else{
                gotoLogin()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_wallet).setOnClickListener { 
            if (UserCenter.getInstance(context).isLogin){
                var intent = Intent(context, CommonWebViewActivity::class.java)
                intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.WalletUrl)
                intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "我的钱包")
                startActivity(intent)
            }else{
                gotoLogin()
            }
        }

       // The approval and travel-standard rows open their pages without a login check.
       requireView().findViewById<LinearLayout>(R.id.layout_approval).setOnClickListener {
            var intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.ApprovalUrl)
            intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "审批管理")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.layout_travel_standard).setOnClickListener {
            var intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.TravelStandardUrl)
            intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "我的差标")
            startActivity(intent)
        }
        // When logged out, this row starts LoginActivity directly instead of going through
        // gotoLogin.
        requireView().findViewById<RelativeLayout>(R.id.layout_userinfo).setOnClickListener {
            if (UserCenter.getInstance(context).isLogin){

        var intent = Intent(context, CommonWebViewActivity::class.java)
        intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.UserInfoUrl)
        intent.putExtra(CommonWebViewActivity.PARAM_TITLE, "个人信息")
        startActivity(intent)
            }else{
                startActivity(Intent(context, LoginActivity::class.java))

            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_setting).setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        }
        // Tapping the avatar does nothing while logged out.
        requireView().findViewById<ImageView>(R.id.img_my_avatar).setOnClickListener {
            if (UserCenter.getInstance(context).isLogin){
                showImageChooseDialog()
            }
        }

        if (UserCenter.getInstance(context).isLogin){
            updateUserInfo()
        }
    }


    /**
     * The negative button starts the camera with request code 0 and the positive button opens the
     * gallery with request code 1. onActivityResult tells the two sources apart by these codes.
     */
    private fun showImageChooseDialog(){
        val builder = AlertDialog.Builder(context)
        builder.setTitle("选择照片")
        builder.setNegativeButton("拍照") { di, i ->
            //跳转到相机Activity
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, 0)
        }
        builder.setPositiveButton("从相册选择") { di, i ->
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, 1)
        }
        builder.show()
    }

    /**
     * Unregisters exactly the two receivers registered in onViewCreated. When the view is created
     * again, fresh receivers are built and registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(logoutReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver)
    }

    /**
     * A company user (not isIndividual) gets the action row, channelName as the company line and
     * the name followed by "，您好". For example, name A shows "A，您好". An individual gets "您好" on the
     * company line and the bare name. Both kinds of user see the passenger and emergency rows.
     */
    fun updateUserInfo() {
        if (!UserCenter.getInstance(context).currentUser.isIndividual) {
            requireView().findViewById<LinearLayout>(R.id.layout_company_user_action).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_company_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_company_name).setText(UserCenter.getInstance(context).currentUser.channelName)
            requireView().findViewById<TextView>(R.id.tv_name).setText(UserCenter.getInstance(context).currentUser.name + "，您好")
        } else {
            requireView().findViewById<TextView>(R.id.tv_company_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_company_name).setText("您好")
            requireView().findViewById<TextView>(R.id.tv_name).setText(UserCenter.getInstance(context).currentUser.name)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_passenger).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_emergence_contact).visibility = View.VISIBLE

        // With an empty or null iconUrl the avatar is left unchanged, so a logout-reset default or
        // a previous image stays on screen.
        if (!TextUtils.isEmpty(UserCenter.getInstance(context).currentUser.iconUrl)) {
            // context?.let skips the Glide load when the fragment is detached. The image is
            // circle-cropped and shows the default avatar until it loads.
            context?.let { Glide.with(it).load(UserCenter.getInstance(context).currentUser.iconUrl)
                .placeholder(R.mipmap.ic_my_avatar).centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(requireView().findViewById<ImageView>(R.id.img_my_avatar)) }
        }
    }

    /**
     * Lint's missing-permission warning is suppressed because callers reach this method through
     * callHelplineWithPermissionCheck, which runs it once CALL_PHONE is held.
     */
    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun callHelpline(type: Int) {
        // 调起打电话
        var phone: String
        // Type 0 dials R.string.helpline. Any other value, not only 1, dials
        // R.string.helpline_init.
        if (type == 0) {
            phone = resources.getString(R.string.helpline)
        } else {
            phone = resources.getString(R.string.helpline_init)
        }
        callPhone(phone)
    }


    /**
     * Passes the grant results to the generated dispatcher, which then calls callHelpline if
     * CALL_PHONE was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery pick is handled only on RESULT_OK. The full image is decoded from the returned
        // URI, and a decode failure is logged and yields null, which skips the upload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val bitmap1 = try { MediaStore.Images.Media.getBitmap(activity?.contentResolver, uri) } catch (e: Exception) { DLog.e(e.toString()); null }
            bitmap1?.let {
                try {
                    // The same steps follow for both sources: shrink via ImageUtils.getSmallBitmap
                    // with 160, write the result as a JPEG at quality 85 into a new temp file,
                    // then upload it.
                    val bitmap2 = ImageUtils.getSmallBitmap(it, 160)
                    val file = FileUtils.createTempFile()
                    // use closes the stream even if compress throws, so uploadFile only ever sees
                    // a file that is closed and fully written.
                    FileOutputStream(file).use { out ->
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 85, out)
                        out.flush()
                    }
                    uploadFile(file.absolutePath.toString())
                } catch (e: Exception) {
                    DLog.e(e.toString())
                }
            }

        }
        // The camera branch does not check resultCode. A cancelled capture returns no Bitmap under
        // the "data" extra, so the safe cast gives null and nothing is uploaded.
        if (requestCode == 0) {
            var bitmap1 = data?.extras?.get("data") as? Bitmap
            bitmap1?.let {
                try {
                    val bitmap2 = ImageUtils.getSmallBitmap(it, 160)
                    val file = FileUtils.createTempFile()
                    FileOutputStream(file).use { out ->
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 85, out)
                        out.flush()
                    }
                    uploadFile(file.absolutePath.toString())
                } catch (e: Exception) {
                    DLog.e(e.toString())
                }
            }

        }
    }

    /**
     * Shows a blocking loading dialog and posts the file with addFileParamer. The response and
     * exception callbacks each dismiss that dialog.
     */
    fun uploadFile(filePath: String) {
        val dialog = HCLoadingDialog(requireContext())
        dialog.show()
        val file = File(filePath)
        DLog.d("file size:" + file.length())
        HttpRequest.post(Urls.UploadAvatarUrl)
            .addFileParamer(file)
            .build(context).enqueue(object : JSONObjectCallback() {
                override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {

                    // Only a "code" of 200 triggers UserCenter.updateUserInfo(null). Any other
                    // code just closes the dialog with no message shown.
                    if (jsonObject!!.optInt("code") == 200) {
                        UserCenter.getInstance(context).updateUserInfo(null)
                    }

                    dialog.dismiss()
                }

                override fun onException(call: Call?, e: HttpException?) {
                    super.onException(call, e)
                    dialog.dismiss()
                }
            })
    }


}
