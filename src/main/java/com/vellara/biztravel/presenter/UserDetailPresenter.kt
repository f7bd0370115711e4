/*
 * Fetches a user's details by id through UserDetailModel, serializes the returned data to JSON
 * with Gson and saves it via RealmHelper, then reports a Boolean outcome and a message through
 * resultCallback.
 */
package com.vellara.biztravel.presenter

import com.google.gson.Gson
import com.vellara.library.bean.UserDetail
import com.vellara.library.database.RealmHelper
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback
import com.vellara.library.user.UserDetailModel

class UserDetailPresenter {
    fun getUserDetail(userId: String?, imp: DisposablesImp, resultCallback: Function2<Boolean, String, Unit>) {
        // A null or empty id returns at once without invoking resultCallback, so the caller gets
        // neither success nor failure.
        if (userId == null || userId.length == 0) {
            return
        }
        val model = UserDetailModel.getModel
        model.getUserDetailString(
            userId,
            object : ResponseCallback<UserDetail>(imp) {
                override fun onSuccess(result: UserDetail) {
                    if (result.data != null) {
                        // A missing body or a failed save reports false with an empty message.
                        // Network failures pass their own message on.
                        if (RealmHelper.saveUserDataByJsonInfo(Gson().toJson(result.data))) {
                            resultCallback.invoke(true, "")
                        } else {
                            resultCallback.invoke(false, "")
                        }
                    } else {
                        resultCallback.invoke(false, "")
                    }
                }

                override fun onFailed(msg: String) {
                    resultCallback.invoke(false, msg)
                }
            })
    }

}
