/*
 * Lets the user view and edit an emergency contact name and phone, prefilled from the current user
 * in UserCenter. Save checks both fields, then posts them as JSON while a loading dialog shows; on
 * success it refreshes the user info and closes the screen. The address book button opens the
 * system phone picker, and onActivityResult copies the picked contact's name and number into the
 * two fields. Permission results go to the dispatcher extension, which opens the same picker once
 * contacts access is granted.
 */
package cn.vellara.biztravel.ui.contact

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class EmergencyContactActivity : BaseActivity(), View.OnClickListener {

    private var passagername: String? = null
    private var passagerphone: String? = null
    /**
     * Pairs the picker launch with onActivityResult; the permission request uses a separate code.
     */
    val REDE_CONTACT = 0x00

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_contact)
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        findViewById<TextView>(R.id.save).setOnClickListener(this)
        findViewById<TextView>(R.id.address_book).setOnClickListener(this)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.emergency_contact)
        userInfo()
    }

    override fun onClick(v: View?) {
        // Both fields are read on every click, close included, so save always sends exactly what
        // is on screen at that moment.
        passagername = findViewById<EditText>(R.id.name).text.toString().trim()
        passagerphone = findViewById<EditText>(R.id.phone).text.toString().trim()
        when (v?.id) {
            R.id.btn_close -> finish()
            R.id.save -> {
                if (passagername.isNullOrEmpty()) {
                    Toast.makeText(this, getString(R.string.inputName), Toast.LENGTH_SHORT).show()
                    return
                }
                // An empty phone, or one rejected by StringUtils.checkPhoneFormat, stops the save
                // with a toast and nothing is sent.
                if (passagerphone.isNullOrEmpty() || !StringUtils.checkPhoneFormat(passagerphone)) {
                    Toast.makeText(this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT)
                            .show()
                    return
                }
                UpdateEmergencyContact()
            }
            R.id.address_book -> {
                requestPhonePermission()
            }
        }
    }

    fun requestPhonePermission() {
        // Picks from phone rows, so the returned URI points at one phone entry whose row carries
        // both the display name and the number.
        startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REDE_CONTACT)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves to the two-argument extension in the dispatcher file, which reacts only to its
        // own request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun UpdateEmergencyContact() {
        // Both callbacks dismiss the dialog, but only success also finishes the screen, so after a
        // failure the user can edit and save again.
        val dialog = HCLoadingDialog(this)
        dialog.show()
        HttpRequest.post(Urls.EMERGEN_CYCONRACT)
                .addJsonParamer("emergencyName", passagername)
                .addJsonParamer("emergencyPhone", passagerphone)
                .build(this)
                .enqueue(object : JSONObjectCallback() {
                    override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                        userInfo()
                        dialog.dismiss()
                        finish()
                    }
                    override fun onException(call: Call?, e: HttpException?) {
                        super.onException(call, e)
                        dialog.dismiss()
                    }
                })
    }

    private fun userInfo() {
        // A field is overwritten only when the stored value is non-null, so a null value leaves
        // whatever is already in that field.
        UserCenter.getInstance(this).updateUserInfo(null)
        if (UserCenter.getInstance(this).currentUser.emergencyname != null) {
            findViewById<EditText>(R.id.name).setText(UserCenter.getInstance(this).currentUser.emergencyname)
        }
        if (UserCenter.getInstance(this).currentUser.emergencyphone != null) {
            findViewById<EditText>(R.id.phone).setText(UserCenter.getInstance(this).currentUser.emergencyphone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick is read. Any exception while reading the picked row is caught
        // below and shown as a toast.
        if (REDE_CONTACT == requestCode && resultCode == RESULT_OK) {
            var cursor: Cursor? = null
            try {
                val uri = data?.data
                cursor = contentResolver.query(uri, null, null, null, null)
                // A null cursor or an empty result stops here with a toast; finally still closes a
                // non-null cursor.
                if (cursor == null || !cursor.moveToFirst()) {
                    Toast.makeText(this, "数据库游标不存在", Toast.LENGTH_SHORT).show()
                    return
                }
                val displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val phoneStr = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                cursor.close()
                findViewById<EditText>(R.id.name).setText(displayName)
                // Spaces are removed, so a number picked as 123 4567 is filled in as 1234567
                // before it meets the save-time format check.
                findViewById<EditText>(R.id.phone).setText(phoneStr.replace(" ", ""))
            } catch (t: Throwable) {
                Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show()
            } finally {
                cursor?.close()
            }
        }
    }
}
