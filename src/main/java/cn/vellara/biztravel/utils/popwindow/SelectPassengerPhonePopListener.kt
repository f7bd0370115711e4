/*
 * Declares callbacks for a confirmed name and phone, and for choosing the address book.
 */
package cn.vellara.biztravel.utils.popwindow

interface SelectPassengerPhonePopListener {
    fun confirmUseOnclick(name:String,phone:String)
    fun selectAddressBookOnclick()
}
