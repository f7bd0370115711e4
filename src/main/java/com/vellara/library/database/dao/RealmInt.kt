/*
 * Wraps one nullable Int so RealmList fields can store integers.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmInt :RealmObject(){
    var value : Int? = null
}
