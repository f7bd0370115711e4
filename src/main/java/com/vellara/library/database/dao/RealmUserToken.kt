/*
 * Realm record that pairs a user id with its token; both start as null.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmUserToken : RealmObject() {

    var id: String? = null   //用户id
    var token: String? = null   //用户token

}
