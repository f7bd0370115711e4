/*
 * Shows the signed-in user's profile from UserCenter and lets them change the avatar and edit
 * name, sex, birth date, phone and email. onCreate fills the views from currentUser and wires the
 * click handlers. Tapping the avatar opens a two-item popup: the first item starts the camera
 * (request 0) and the second starts the album picker (request 1), each after a PermissionUtils
 * check. onActivityResult turns the returned image into a small JPEG temp file that uploadFile
 * posts. Tapping save runs getUserInfo, which validates the fields, posts them, refreshes
 * UserCenter and closes the screen.
 */
package cn.vellara.biztravel.ui.my

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.RadioButton
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.FileUtils
import cn.vellara.biztravel.utils.ImageUtils
import cn.vellara.biztravel.utils.PermissionUtils
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import cn.vellara.biztravel.utils.popwindow.PopWindowListener
import cn.vellara.biztravel.utils.popwindow.PopWindowUtils

import com.bigkoo.pickerview.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_my_infor.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class MyInfor : BaseActivity(), View.OnClickListener, PopWindowListener {

    /**
     * Holds the value sent as "sex". getUserInfo sets it to 1 when rb_man is checked and to 2 when
     * rb_woman is checked; if neither is checked it keeps its previous value, which starts at 1.
     */
    var sex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_infor)
        addSupportBar()
        imageHead()
        myName()
        sexChoose()
        setPhone()
        isCompany()
        tv_data.setOnClickListener(this)
        save.setOnClickListener(this)
        btn_close.setOnClickListener(this)
        // Registers this activity as the popup listener, so taps on the first and second popup
        // items reach popWindowFirstOnclick and popWindowSecondOnclick.
        PopWindowUtils.with().setPopWindowOnclickListener(this)
        toolbar_title.text = getString(R.string.title_my_infor)
    }

    /**
     * Copies phone, birthday, email, company and department from the current user into their
     * views. Each value is written only when it is non-null and non-empty; otherwise the view
     * keeps its layout default.
     */
    private fun setPhone() {
        if (UserCenter.getInstance(this).currentUser.phone?.isNotEmpty() == true)
            tv_phone.setText(UserCenter.getInstance(this).currentUser.phone)

        if (UserCenter.getInstance(this).currentUser.birthday?.isNotEmpty() == true)
            tv_data.text = UserCenter.getInstance(this).currentUser.birthday

        if (UserCenter.getInstance(this).currentUser.email?.isNotEmpty() == true)
            ed_email.setText(UserCenter.getInstance(this).currentUser.email)

        if (UserCenter.getInstance(this).currentUser.channelName?.isNotEmpty() == true)
            affiliated_companies.text = UserCenter.getInstance(this).currentUser.channelName

        if (UserCenter.getInstance(this).currentUser.departmeName?.isNotEmpty() == true)
            tv_department.text = UserCenter.getInstance(this).currentUser.departmeName
    }

    /**
     * Individual users get the company email, company and department rows and their separators
     * hidden; all other users see them. This matches getUserInfo, which checks the email only for
     * non-individual users.
     */
    private fun isCompany() {
        if (UserCenter.getInstance(this).currentUser.isIndividual)
            goneLayout(View.GONE)
        else
            goneLayout(View.VISIBLE)
    }

    /**
     * A stored sex of 1 checks rb_man; any other value, including 0, checks rb_woman.
     */
    private fun sexChoose() {
        if (UserCenter.getInstance(this).currentUser.sex == 1)
            RadioGroup1.check(rb_man.id)
        else
            RadioGroup1.check(rb_woman.id)

        RadioGroup1.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = findViewById<RadioButton>(checkedId)
            radioButton.text
        }
    }

    private fun myName() {
        tv_name.setText(UserCenter.getInstance(this).currentUser.name)
    }

    /**
     * Loads the avatar URL cropped to a circle, showing ic_my_avatar as the placeholder while it
     * loads.
     */
    private fun imageHead() {
        Glide.with(this).load(UserCenter.getInstance(this).currentUser.iconUrl)
            .placeholder(R.mipmap.ic_my_avatar)
            .centerCrop().apply(
                RequestOptions.bitmapTransform(
                    CircleCrop()
                )
            ).into(iv_head)

        iv_head.setOnClickListener {
            // The popup is anchored on ll_userinfo. Its first label (photo upload) maps to the
            // camera and its second (album) maps to the picker.
            PopWindowUtils.with().setPopWindow(
                this, ll_userinfo,
                getString(R.string.Photo_upload), getString(R.string.select_from_album)
            )
        }
    }

    /**
     * Request code 1 comes from the album picker in popWindowSecondOnclick and 0 from the camera
     * in popWindowFirstOnclick. Results that are not RESULT_OK, such as a cancel, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            //get selected image info
            val photo = try {
                // Decodes the picked content URI into a full bitmap. Any failure is logged and
                // gives null, so no upload happens.
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } catch (e: Exception) {
                DLog.e(e.toString())
                null
            }
            photo?.let {
                try {
                    // Shrinks the image, then writes it as JPEG at quality 85 into a new temp
                    // file. use closes the stream even if compress throws. Any exception in this
                    // chain is logged and the upload is skipped.
                    val resizeImage = ImageUtils.getSmallBitmap(it, 160)
                    val file = FileUtils.createTempFile()
                    val fileOutputStream = FileOutputStream(file)
                    fileOutputStream.use { out ->
                        resizeImage.compress(Bitmap.CompressFormat.JPEG, 85, out)
                        out.flush()
                    }
                    uploadFile(file.absolutePath)
                } catch (e: Exception) {
                    DLog.e(e.toString())
                }
            }
        }

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Without EXTRA_OUTPUT the camera intent returns only a thumbnail Bitmap in the "data"
            // extra. The safe cast gives null when that extra is missing or is not a Bitmap.
            val photo = data?.extras?.get("data") as? Bitmap
            photo?.let {
                try {
                    val resizeImage = ImageUtils.getSmallBitmap(it, 160)
                    //upload
                    val file = FileUtils.createTempFile()
                    val fileOutputStream = FileOutputStream(file)
                    fileOutputStream.use { out ->
                        resizeImage.compress(Bitmap.CompressFormat.JPEG, 85, out)
                        out.flush()
                    }
                    uploadFile(file.absolutePath)
                } catch (e: Exception) {
                    DLog.e(e.toString())
                }
            }
        }
    }

    /**
     * Shows a loading dialog and posts the file to Urls.UploadAvatarUrl. The dialog is dismissed
     * on every response and on an exception.
     */
    fun uploadFile(filePath: String) {
        val loadingDialog = HCLoadingDialog(this)
        loadingDialog.show()
        val uploadFile = File(filePath)
        DLog.d("file size:${uploadFile.length()}")
        val call = HttpRequest.post(Urls.UploadAvatarUrl)
            .addFileParamer(uploadFile).build(this)
        call.enqueue(object : JSONObjectCallback() {
            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                // Only code 200 counts as success. On success UserCenter is asked to refresh the
                // user info and the returned data.photo URL replaces the avatar; any other code
                // leaves the old avatar in place.
                if (jsonObject!!.optInt("code") == 200) {
                    UserCenter.getInstance(this@MyInfor).updateUserInfo(null)
                    val iconUrl = jsonObject.optJSONObject("data").optString("photo")
                    Glide.with(this@MyInfor).load(iconUrl).centerCrop()
                        .placeholder(R.mipmap.ic_my_avatar)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(iv_head)
                }
                loadingDialog.dismiss()
            }

            override fun onException(call: Call?, e: HttpException?) {
                super.onException(call, e)
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Passes every permission result on to PermissionUtils, which the camera and album actions
     * depend on.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Checks the fields in order: name, birth date, phone, then email for company users only. The
     * first failure shows a toast and returns before any request is sent. For example, a name of "
     * " trims to empty and stops at the name toast.
     */
    private fun getUserInfo() {
        val name = tv_name.text.toString().trim()
        val data = tv_data.text.toString().trim()
        val phone = tv_phone.text.toString().trim()
        val email = ed_email.text.toString().trim()

        if (name.isEmpty()){
            Toast.makeText(this,getString(R.string.please_input_name), Toast.LENGTH_SHORT).show()
            return
        }

        when {
             rb_man.isChecked -> {
                sex = 1
            }
             rb_woman.isChecked -> {
                sex = 2
            }
        }

        if (data.isEmpty()){
            Toast.makeText(this,getString(R.string.select_date), Toast.LENGTH_SHORT).show()
            return
        }
        if (phone.isEmpty() || !StringUtils.checkPhoneFormat(phone)){
            Toast.makeText(this,getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show()
            return
        }

        if (!UserCenter.getInstance(this).currentUser.isIndividual){
            if (email.isEmpty() || !StringUtils.isEmail(email)){
                Toast.makeText(this,getString(R.string.please_input_correct_email), Toast.LENGTH_SHORT).show()
                return
            }
        }


    // Email is sent even for individual users, so it may be empty. Any response refreshes the
    // cached user and closes the screen, without checking a result code.
    val loadingDialog = HCLoadingDialog(this)
    loadingDialog.show()
    HttpRequest.post(Urls.MODIFY_INFO).addJsonParamer("name", name)
        .addJsonParamer("sex", sex)
        .addJsonParamer("birthdaydate", data)
        .addJsonParamer("phone", phone)
        .addJsonParamer("mail", email).build(this)
        .enqueue(object : JSONObjectCallback() {
            override fun onResponse(call: Call, jsonObject: JSONObject, response: Response) {
                loadingDialog.dismiss()
                UserCenter.getInstance(this@MyInfor).updateUserInfo(null)
                loadingDialog.dismiss()
                finish()
            }

            override fun onException(call: Call, e: HttpException) {
                super.onException(call, e)
                loadingDialog.dismiss()
            }
        })
}
/**
 * Takes a View visibility constant, GONE or VISIBLE, and applies it to all six company-related
 * views at once.
 */
private fun goneLayout(isGone:Int){
    ll_company_email.visibility = isGone
    view_qiye.visibility = isGone
    ll_company_qiye.visibility = isGone
    view_company_department.visibility = isGone
    ll_company_department.visibility = isGone
    v_department.visibility = isGone
}

override fun onClick(v: View?) {
    when (v?.id) {
        //birth date
        R.id.tv_data ->{
            // Opens a year-month-day picker limited to the range from 100 years before the current
            // year up to the current year. It starts on today's date whatever tv_data already
            // shows. On confirm, getTime formats the choice, so 5 March 1990 becomes "1990-03-05".
            TimePickerView.Builder(this){
                date, view ->
                val timeDate = getTime(date)!!
                tv_data.text = timeDate
            }
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_4471FF))
                .setCancelColor(ContextCompat.getColor(this, R.color.color_4471FF))
                .setRange(
                    Calendar.getInstance().get(Calendar.YEAR) - 100,
                    Calendar.getInstance().get(Calendar.YEAR)
                )
                .isCenterLabel(false)
                .build().apply {
                    setDate(Calendar.getInstance())
                    show()
                }
        }

        //save data
        R.id.save ->{
            getUserInfo()
        }
        // Closes the screen without saving any edits.
        R.id.btn_close ->finish()
    }
}

/**
 * Creates a new formatter on each call, using the default locale, and returns the date as
 * yyyy-MM-dd.
 */
fun getTime(date: Date?): String? {
    val formay = SimpleDateFormat("yyyy-MM-dd")
    return formay.format(date)
}

/**
 * Asks for camera permission, then launches image capture with request code 0, which the second
 * branch of onActivityResult handles.
 */
override fun popWindowFirstOnclick() {
    PermissionUtils.camera(this) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, 0)
    }
}

/**
 * Asks for read and write permission, then opens the gallery picker with request code 1, which the
 * first branch of onActivityResult handles.
 */
override fun popWindowSecondOnclick() {
    PermissionUtils.readAndWrite(this) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 1)
    }
}
}
