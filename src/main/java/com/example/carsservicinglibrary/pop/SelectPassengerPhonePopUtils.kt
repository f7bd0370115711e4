/*
 * Shows a popup where the user enters a passenger name and phone number, built on CustomPopWindow
 * and reporting through a SelectPassengerPhonePopListener. with() returns one shared instance.
 * When given a context other than the stored one, it replaces the popup and drops the inflated
 * view. setPopWindow then inflates the layout if needed, binds its views to one shared click
 * listener and shows it against an anchor view. The confirm button reads the two fields, closes
 * the popup and forwards the values, while the address-book icon only notifies the listener.
 */
package com.example.carsservicinglibrary.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.imp.SelectPassengerPhonePopListener
import com.vellara.library.popwindow.CustomPopWindow

/**
 * @Describe  选择乘客手机号 弹窗
 */
class SelectPassengerPhonePopUtils :  SelectPassengerPhonePopListener {
    /**
     * Created for the shared instance, and again whenever with() is given a different context.
     */
    private var popwindow: CustomPopWindow? = null
    private var contentView: View? = null

    private var phone: EditText? =null
    private var person: EditText? =null
    private var close: ImageView?=null
    private var phoneIcon: ImageView?=null
    private var confirm_use:TextView?=null
    private var popWindowlistener:SelectPassengerPhonePopListener?=null

   /**
    * One handler serves all three buttons by view id, and clicks on other ids are ignored.
    */
   private val listener: View.OnClickListener ?=
        View.OnClickListener { v ->
            val id: Int? = v?.id
            if (id!=null){
                when (id) {
                    R.id.close->{
                        popwindow?.dismiss()
                    }
                    R.id.confirm_use->{
                        val userName = person?.text.toString().trim()
                        // The phone is trimmed and every space removed, so " 138 0000 1111 "
                        // becomes "13800001111". The popup closes before the listener is called.
                        val phoneNum = phone?.text.toString().trim().replace(" ", "")
                        popwindow?.dismiss()
                        popWindowlistener?.confirmUseOnclick(userName,phoneNum)
                    }
                    R.id.phoneIcon->{
                        popWindowlistener?.selectAddressBookOnclick()
                    }
                }
            }

        }



    init {
        popwindow = CustomPopWindow(context!!)

    }

    fun setPopWindowOnclickListener(listener:SelectPassengerPhonePopListener){
        this.popWindowlistener=listener
    }


    fun setPopWindow(v: View) {
        // The layout is inflated once per context, since with() resets contentView on a context
        // change. Views and listeners are looked up again on every call.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_select_passenger, null)

        }
        phone = contentView?.findViewById(R.id.phone)
        person = contentView?.findViewById(R.id.person)
        close = contentView?.findViewById(R.id.close)
        phoneIcon = contentView?.findViewById(R.id.phoneIcon)
        confirm_use = contentView?.findViewById(R.id.confirm_use)


        close?.setOnClickListener(listener)
        confirm_use?.setOnClickListener(listener)
        phoneIcon?.setOnClickListener(listener)
        popwindow?.getView(v, contentView!!, 0.4f)

    }

    fun dismiss() {
        popwindow?.dismiss()
    }

    /**
     * Writes the given values into the entry fields, so a later confirm sends them back unless
     * they are edited.
     */
    override fun confirmUseOnclick(name: String?, phones: String?) {
        phone?.setText(phones)
        person?.setText(name)
    }

    override fun selectAddressBookOnclick() {

    }



    companion object {
        private var context: Context? = null
        fun with(context: Context): SelectPassengerPhonePopUtils {
            // Compared by identity, so only a different Context object rebuilds the popup. The
            // first call always does, as the stored context starts null.
            if (this.context !== context) {
                this.context = context
                // Accessing instance here builds it on first use, after context is set, which the
                // context!! in init requires.
                SelectPassengerPhonePopUtil.instance.apply {
                    popwindow = CustomPopWindow(context)
                    contentView = null
                }
            }
            return SelectPassengerPhonePopUtil.instance
        }

        private object SelectPassengerPhonePopUtil {

            val instance = SelectPassengerPhonePopUtils()

        }
    }

}
