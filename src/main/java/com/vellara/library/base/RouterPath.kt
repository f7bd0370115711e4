/*
 * Holds route path strings as compile-time constants, so callers can name a destination without
 * repeating the literal. Each value begins with a slash and a leading segment that groups related
 * screens, such as the userCenter paths. Two constants with the same text would point to the same
 * destination.
 */
package com.vellara.library.base

class RouterPath {

    companion object {
        const val APP_FROGET_PWD = "/APP/FORGET_PWD"
        const val APP_WEB_VIEW = "/APP/WEB_VIEW"
        const val TEST_PATH = "/test/activity"
        const val USER_CENTER_PATH = "/userCenter/userCenter"
        const val USER_CENTER_MY_PASSENGER = "/userCenter/myPassenger"
        const val USER_CENTER_EMERGENCY_CONTRACTS = "/userCenter/emergencyContacts"
        const val USER_CENTER_SETTING = "/userCenter/Setting"
        const val USER_CENTER_MY_WALLET = "/userCenter/myWallet"
        const val USER_CENTER_MY_POOR_MARK = "/userCenter/poorMark"
        const val USER_CENTER_POOR_MARK_DETAIL = "/userCenter/poorMarkDetail"
        const val CALL_POLICE = "/CALL/POLICE"
        const val ORDER_ALL_ORDER = "/order/AllOrder"

        const val PAY_NORMAL = "/PAY/NORMAL"
    }
}
