/*
 * Response wrapper whose data holds a RealmUser, null until set.
 */
package com.vellara.library.bean

import com.vellara.library.database.dao.RealmUser

class UserDetail : ResponseBean() {
    var data: RealmUser? = null
}
