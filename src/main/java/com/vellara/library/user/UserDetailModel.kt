/*
 * A request model for the user-detail endpoint. getUserDetailString wraps the user id through
 * addParams into a POST body and hands the resulting Observable to toSubscribe. The companion
 * keeps one lazily built instance.
 */
package com.vellara.library.user

import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.UserDetail
import io.reactivex.Observable
import io.reactivex.Observer
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Loads the signed-in user's details: user info, company, department, cost centres, approvers and
 * the scenes with their rules.
 */
class UserDetailModel : BaseModel() {
    private interface RetrofitService {
        @POST("appHome/userBasicInfo")
        fun getUserDetail(@Body requestBody: RequestBody): Observable<UserDetail>
    }

    /**
     * Created once per model from the inherited retrofit.
     */
    private val service: RetrofitService = retrofit.create(RetrofitService::class.java)

    fun getUserDetailString(userId: String, observer: Observer<UserDetail>) {
        toSubscribe(service.getUserDetail(addParams(mutableMapOf("userId" to userId))), observer)
    }

    companion object {
        private var model: UserDetailModel? = null

        /**
         * Created on first read and reused afterwards.
         */
        val getModel: UserDetailModel
            get() {
                if (model == null) {
                    model = UserDetailModel()
                }
                return model!!
            }
    }
}
