/*
 * Lets the user add a passenger, edit one, or view one, chosen by the "type" extra that onCreate
 * reads to set titles and prefill fields. onClick trims both inputs into fields, checks the name
 * and phone format, and compares them against the passenger list passed in before posting to the
 * add or update endpoint, finishing on success. The address book button opens the system phone
 * picker, and onActivityResult copies the chosen contact's name and number into the inputs.
 * Permission results are handed on to this activity's dispatcher extension.
 */
package cn.vellara.biztravel.ui.mypassengers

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
import cn.vellara.biztravel.entity.MyPassengersEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class AddPassengersActivity : BaseActivity(), View.OnClickListener {
    /**
     * Also takes "onClickItem", which shows details but saves like editor; any other value leaves
     * the layout's own title and button text and makes save do nothing.
     */
    var type: String? = null// addPerson:添加 editor:修改

    /**
     * Server id of the passenger, sent only by modifyPassager; null when the intent has no "id".
     */
    var id: String? = null
    private var passagername: String? = null
    private var passagerphone: String? = null
    /**
     * Used only for the duplicate check; an empty list when the intent has no "listData", so that
     * check is skipped.
     */
    private var list: ArrayList<MyPassengersEntity.ListBean>? = null
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    val REDE_CONTACT = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_passengers)
        type = intent.getStringExtra("type")
        // The extra is cast unchecked, so the sender has to put an ArrayList of ListBean under
        // "listData".
        if (intent.getSerializableExtra("listData") != null) {
            list = intent.getSerializableExtra("listData") as ArrayList<MyPassengersEntity.ListBean>
        } else {
            list = ArrayList()
        }
        val nameExtra = intent.getStringExtra("passagername")
        val phoneExtra = intent.getStringExtra("passagerphone")
        id = intent.getStringExtra("id")
        // Only editor and onClickItem prefill the inputs; addPerson starts empty, and the save
        // button reads save except in onClickItem, where it reads ok.
        when (type) {
            "addPerson" -> {
                // The title lookup tolerates a missing view, while the save, name and phone casts
                // do not.
                findViewById<View>(R.id.toolbar_title)?.let { view ->
                    (view as TextView).text = getString(R.string.add_information)
                }
                (findViewById<View>(R.id.save) as TextView).text = getString(R.string.save)
            }
            "editor" -> {
                findViewById<View>(R.id.toolbar_title)?.let { view ->
                    (view as TextView).text = getString(R.string.modify_passengers_info)
                }
                (findViewById<View>(R.id.name) as EditText).setText(nameExtra)
                (findViewById<View>(R.id.phone) as EditText).setText(phoneExtra)
                (findViewById<View>(R.id.save) as TextView).text = getString(R.string.save)
            }
            "onClickItem" -> {
                findViewById<View>(R.id.toolbar_title)?.let { view ->
                    (view as TextView).text = getString(R.string.passengers_info_details)
                }
                (findViewById<View>(R.id.name) as EditText).setText(nameExtra)
                (findViewById<View>(R.id.phone) as EditText).setText(phoneExtra)
                (findViewById<View>(R.id.save) as TextView).text = getString(R.string.ok)
            }
        }
        (findViewById<View>(R.id.save) as TextView).setOnClickListener(this)

        findViewById<View>(R.id.address_book)?.let { view ->
            (view as TextView).setOnClickListener(this)
        }

        findViewById<View>(R.id.btn_close)?.let { view ->
            (view as ImageButton).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Read before the view id is checked, so even a close or address book click overwrites
        // these fields.
        passagername = (findViewById<View>(R.id.name) as EditText).text.toString().trim()
        passagerphone = (findViewById<View>(R.id.phone) as EditText).text.toString().trim()
        when (v?.id) {
            R.id.save -> {
                when (type) {
                    "addPerson" -> {
                        // The check runs after trim, so a name of only spaces, e.g. "  ", becomes
                        // "" and is rejected.
                        if (passagername.isNullOrEmpty()) {
                            Toast.makeText(this, getString(R.string.inputName), Toast.LENGTH_SHORT).show()
                            return
                        }

                        // An empty phone is rejected before StringUtils.checkPhoneFormat is
                        // called.
                        if (passagerphone.isNullOrEmpty() || !StringUtils.checkPhoneFormat(passagerphone)) {
                            Toast.makeText(this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show()
                            return
                        }
                        //判断列表中是否已存在改乘客
                        if (list != null && list!!.size > 0) {
                            // A match needs both the same name and the same phone; the same name
                            // with a different number still goes on to addPassager.
                            for (i in list!!.indices) {
                                if (list!![i].passagername == passagername) {
                                    if (list!![i].passagerphone == passagerphone) {
                                        Toast.makeText(this, getString(R.string.passengers_existing), Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                }
                            }
                        }
                        addPassager()
                    }
                    "editor" -> {
                        if (passagername.isNullOrEmpty()) {
                            Toast.makeText(this, getString(R.string.inputName), Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (passagerphone.isNullOrEmpty() || !StringUtils.checkPhoneFormat(passagerphone)) {
                            Toast.makeText(this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show()
                            return
                        }
                        //判断列表中是否已存在改乘客
                        if (list != null && list!!.size > 0) {
                            // Here a full match means nothing changed, e.g. saving the prefilled
                            // values when they equal a list entry, so the update is skipped with a
                            // no-change toast.
                            for (i in list!!.indices) {
                                if (list!![i].passagername == passagername) {
                                    if (list!![i].passagerphone == passagerphone) {
                                        Toast.makeText(this, getString(R.string.passengers_no_modify), Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                }
                            }
                        }
                        modifyPassager()
                    }
                    "onClickItem" -> {
                        // Same checks and the same update call as editor; only the title and
                        // button text set in onCreate differ.
                        if (passagername.isNullOrEmpty()) {
                            Toast.makeText(this, getString(R.string.inputName), Toast.LENGTH_SHORT).show()
                            return
                        }

                        if (passagerphone.isNullOrEmpty() || !StringUtils.checkPhoneFormat(passagerphone)) {
                            Toast.makeText(this, getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show()
                            return
                        }

                        //判断列表中是否已存在改乘客
                        if (list != null && list!!.size > 0) {
                            for (i in list!!.indices) {
                                if (list!![i].passagername == passagername) {
                                    if (list!![i].passagerphone == passagerphone) {
                                        Toast.makeText(this, getString(R.string.passengers_no_modify), Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                }
                            }
                        }
                        modifyPassager()
                    }
                }
            }
            // Closes without saving; the values read above are dropped.
            R.id.btn_close -> finish()
            // Opens the contact picker directly rather than through
            // requestPhonePermissionWithPermissionCheck.
            R.id.address_book -> requestPhonePermission()
        }
    }

    /**
     * 添加乘客信息接口
     */
    private fun addPassager() {
        // The dialog is shown before the request and dismissed in both callbacks; on success the
        // activity finishes without setting a result.
        val loadingDialog = HCLoadingDialog(this)
        loadingDialog.show()
        HttpRequest.post(Urls.ADD_PASSAGER)
                .addJsonParamer("passagername", passagername)
                .addJsonParamer("passagerphone", passagerphone)
                .build(this)
                .enqueue(object : JSONObjectCallback() {
                    override fun onResponse(call: Call, jsonObject: JSONObject, response: Response) {
                        loadingDialog.dismiss()
                        finish()
                    }

                    // super.onException runs first, then the dialog closes and the activity stays
                    // open with the input kept for another try.
                    override fun onException(call: Call, e: HttpException?) {
                        super.onException(call, e)
                        loadingDialog.dismiss()
                    }
                })
    }

    /**
     * 修改乘客信息
     */
    private fun modifyPassager() {
        val loadingDialog = HCLoadingDialog(this)
        loadingDialog.show()
        // Same flow as addPassager, with the id from the intent added to the body.
        HttpRequest.post(Urls.UPDATE_PASSAGER)
                .addJsonParamer("passagername", passagername)
                .addJsonParamer("passagerphone", passagerphone)
                .addJsonParamer("id", id)
                .build(this)
                .enqueue(object : JSONObjectCallback() {
                    override fun onResponse(call: Call, jsonObject: JSONObject, response: Response) {
                        loadingDialog.dismiss()
                        finish()
                    }

                    override fun onException(call: Call, e: HttpException?) {
                        super.onException(call, e)
                        loadingDialog.dismiss()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a completed pick for REDE_CONTACT is handled; a cancelled picker returns another
        // result code and is ignored.
        if (REDE_CONTACT == requestCode && resultCode == RESULT_OK) {
            var cursor: Cursor? = null
            try {
                val contactData = data?.data
                // Reads the first row of the picked URI with all columns.
                cursor = contentResolver.query(contactData, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val username = cursor
                            .getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    // Only spaces are removed from the number, e.g. "138 0000 0000" becomes
                    // "13800000000"; other separators such as dashes stay.
                    var phoneNum = cursor
                            .getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // finally closes it as well, so the cursor is also released when reading
                    // throws.
                    cursor.close()
                    //该联系人填写到界面上
                    (findViewById<View>(R.id.name) as EditText).setText(username)
                    (findViewById<View>(R.id.phone) as EditText).setText(phoneNum.replace(" ", ""))

                } else {
                    // Shown when the query returns no cursor or an empty one.
                    val toast = Toast.makeText(this, "\u6570\u636e\u5e93\u6e38\u6807\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT)
                    toast.show()
                }

            } catch (e: Throwable) {
                // Any failure while querying or reading columns, such as a missing column giving
                // index -1, ends here with a toast instead of crashing.
                val toast = Toast.makeText(this, "\u672a\u77e5\u9519\u8bef", Toast.LENGTH_SHORT)
                toast.show()
            } finally {
                cursor?.close()
            }

        }
    }

    /**
     * Starts the system picker over phone numbers, whose result comes back to onActivityResult
     * under REDE_CONTACT; the dispatcher calls this once READ_CONTACTS is held.
     */
    fun requestPhonePermission() {
        val i = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(i, REDE_CONTACT)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves to the two-argument extension from the dispatcher file, since this member takes
        // three arguments.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
