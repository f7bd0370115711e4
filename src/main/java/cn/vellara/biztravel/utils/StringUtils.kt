package cn.vellara.biztravel.utils

import com.vellara.library.utils.StringUtils as LibraryStringUtils

/**
 * The library's StringUtils under this package's name; checkPhoneFormat is its phoneNumber check.
 */
object StringUtils {
    @JvmStatic
    fun checkPhoneFormat(phone: String?) = LibraryStringUtils.phoneNumber(phone)

    @JvmStatic
    fun phoneNum_hide(phone: String?) = LibraryStringUtils.phoneNum_hide(phone)

    @JvmStatic
    fun doubleToString(num: Double?) = LibraryStringUtils.doubleToString(num)

    @JvmStatic
    fun isEmail(str: String) = LibraryStringUtils.isEmail(str)
}
