/*
 * Passenger record that can be stored in Realm and passed between components as a Parcelable. All
 * six fields are nullable Strings. The class is open and has a no-argument constructor, which
 * Realm model classes need.
 */
package com.vellara.library.bean

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class MyPassengerBean() : RealmObject(), Parcelable {
    var createtime: String? = null
    var id: String? = null
    var passagername: String? = null
    var passagerphone: String? = null
    var updatetime: String? = null
    var userid: String? = null

    /**
     * Reads must follow exactly the order used in writeToParcel. Adding a field means adding it to
     * both places at the same position.
     */
    constructor(parcel: Parcel) : this() {
        createtime = parcel.readString()
        id = parcel.readString()
        passagername = parcel.readString()
        passagerphone = parcel.readString()
        updatetime = parcel.readString()
        userid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createtime)
        parcel.writeString(id)
        parcel.writeString(passagername)
        parcel.writeString(passagerphone)
        parcel.writeString(updatetime)
        parcel.writeString(userid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<MyPassengerBean> {
        override fun createFromParcel(parcel: Parcel): MyPassengerBean {
            return MyPassengerBean(parcel)
        }

        override fun newArray(size: Int): Array<MyPassengerBean?> {
            return arrayOfNulls(size)
        }
    }
}
