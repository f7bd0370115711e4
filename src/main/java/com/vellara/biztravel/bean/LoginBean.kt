/*
 * Holds a parsed login response: a ResponseBean whose Data carries the token, user id, channel id
 * and phone, which can be read from outside but set only within the class.
 */
package com.vellara.biztravel.bean

import com.vellara.library.bean.ResponseBean

class LoginBean : ResponseBean() {
    var data: Data? = null
        private set

    class Data {
        var token: String? = null
            private set
        var userId: String? = null
            private set
        var channelId: String? = null
            private set
        var phone: String? = null
            private set
    }
}
