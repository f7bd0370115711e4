/*
 * Shows a bottom popup where the user enters a contact name and phone number, checks the phone,
 * and passes both to a registered listener. setPopWindow builds and shows the window, then caches
 * the context, views and window in fields that the click handler, dismiss and confirmUseOnclick
 * read later. The listener should be set before the user taps, and confirmUseOnclick only fills
 * fields once setPopWindow has run. While the popup is open the host activity's window is dimmed,
 * and it is restored on dismiss. with() hands every caller the same instance, so its listener and
 * fields are shared.
 */
package cn.vellara.biztravel.utils.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.StringUtils

class SelectPassengerPhonePopUtils : SelectPassengerPhonePopListener{
    private var popwindow: PopupWindow? = null
    private var contentView: View? = null
    private var confirm_use: TextView?= null
    private var phone: EditText ?= null
    private var person: EditText ?= null
    private var close: ImageView ?= null
    private var phoneIcon: ImageView ?= null
    private var popWindowlistener: SelectPassengerPhonePopListener ?= null
    private var context : Context ?= null

    fun setPopWindowOnclickListener(popWindowlistener: SelectPassengerPhonePopListener){
        this.popWindowlistener = popWindowlistener
    }


    /**
     * Each call creates a fresh PopupWindow anchored at the bottom centre of v. The context must
     * be an AppCompatActivity, because setBackgroundAlpha casts it to one.
     */
    fun setPopWindow(context: Context,v: View){
        this.context = context
        popwindow = PopupWindow()
        popwindow?.width = LinearLayout.LayoutParams.MATCH_PARENT
        popwindow?.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // The layout is inflated once per context, so later calls with the same context reuse the
        // same view and any text still in its fields.
        if(contentView == null || contentView?.context !== context){
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_select_passenger,null)
        }
        phone = contentView?.findViewById(R.id.phone)
        person = contentView?.findViewById(R.id.person)
        close = contentView?.findViewById(R.id.close)
        phoneIcon = contentView?.findViewById(R.id.phoneIcon)
        confirm_use = contentView?.findViewById(R.id.confirm_use)

        close?.setOnClickListener(listener)
        confirm_use?.setOnClickListener(listener)
        phoneIcon?.setOnClickListener(listener)
        popwindow?.contentView = contentView
        popwindow?.setBackgroundDrawable(BitmapDrawable())
        setBackgroundAlpha(context,0.4f)
        popwindow?.isTouchable = true
        popwindow?.isFocusable = true
        popwindow?.isOutsideTouchable = true
        popwindow?.animationStyle = R.style.popWindow_animation
        popwindow?.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Dismissal by the close button, a confirmed entry or an outside touch all lead here,
        // which removes the dimming.
        popwindow?.setOnDismissListener {
            setBackgroundAlpha(context,1.0f)
        }
    }

    fun dismiss(){
        popwindow?.dismiss()
    }

    private fun setBackgroundAlpha(context: Context,bgAlpha: Float) {
        val lp = (context as AppCompatActivity).window.attributes
        lp.alpha = bgAlpha
        // toInt truncates, so 0.4f gives 0 and adds the blur flag, while 1.0f gives 1 and clears
        // it.
        if (bgAlpha.toInt() == 1) {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        } else {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        }
        context.window.attributes = lp
    }


    /**
     * For confirm, spaces are stripped from the phone, so "138 0000 0000" becomes "13800000000".
     * If that is blank or fails checkPhoneFormat, a toast is shown and the popup stays open.
     */
    private val listener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.phoneIcon -> {
                popWindowlistener?.selectAddressBookOnclick()
            }
            R.id.confirm_use -> {
                val usePerson = person?.text.toString().trim()
                val usePhone = phone?.text.toString().trim().replace(" ","")
                if(usePhone.isNullOrBlank() || !StringUtils.checkPhoneFormat(usePhone)){
                    Toast.makeText(context,context?.getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
                // Dismissing before the callback restores the window alpha before the listener
                // runs.
                popwindow?.dismiss()
                popWindowlistener?.confirmUseOnclick(usePerson,usePhone)
            }
            R.id.close -> {
                popwindow?.dismiss()
            }
        }
    }

    override fun selectAddressBookOnclick() {

    }

    /**
     * Writes a name and number into the fields found by the last setPopWindow, for example after a
     * contact is picked. Before any setPopWindow the fields are null, so nothing happens.
     */
    override fun confirmUseOnclick(name: String, phones: String) {
        phone?.setText(phones)
        person?.setText(name)
    }

    companion object {
        // Holder class so the single instance is created lazily on first use
        class SelectPassengerPhonePopUtil {
            companion object {
                val instance = SelectPassengerPhonePopUtils()
            }
        }
        /**
         * Callers share this one instance, so a later setPopWindowOnclickListener replaces the
         * earlier listener.
         */
        fun with(): SelectPassengerPhonePopUtils {
            return SelectPassengerPhonePopUtil.instance
        }
    }
}
