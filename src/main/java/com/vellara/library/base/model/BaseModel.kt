/*
 * Builds JSON request bodies for the models that extend it, and supplies the stored user token to
 * RetrofitManager. Every body gets two extra keys: reqSid, a fresh random UUID, and reqFrom, set
 * to "Android". Callers can collect keys one at a time with addParams(key, value) and then call
 * params(), or pass a ready map to addParams or addAnyParams.
 */
package com.vellara.library.base.model

import com.vellara.library.network.RequestBodyJson
import com.vellara.library.network.RetrofitManager
import com.vellara.library.user.UserInstance
import okhttp3.RequestBody
import java.util.UUID

//网络请求的model基类，一切请求model的封装基于此类
open class BaseModel : RetrofitManager() {

    /**
     * Kept for the model's whole life: entries pile up across calls and nothing clears them.
     * params() copies the map, so reqSid and reqFrom are never written back into it.
     */
    private var mParams: MutableMap<String, String> = HashMap()


    //请求中加入公参
    fun params(): RequestBody {
        val map: MutableMap<String, String> = HashMap(mParams)
        map["reqSid"]=""+UUID.randomUUID()
        map["reqFrom"]="Android"
        return RequestBodyJson.with().getJSONRequestBody(map)
    }

    //请求中加入公参
    fun addParams(map: MutableMap<String, String>?): RequestBody {
        // The caller's map is changed in place, and a null map throws.
        map!!["reqSid"]=""+UUID.randomUUID()
        map["reqFrom"]="Android"
        return RequestBodyJson.with().getJSONRequestBody(map)
    }

    //请求中加入公参
    fun addAnyParams(map: MutableMap<String, Any>?): RequestBody {
        map!!["reqSid"]=""+UUID.randomUUID()
        map["reqFrom"]="Android"
        return RequestBodyJson.with().getJSONAnyRequestBody(map)
    }
     fun addParams(key: String?, value: String) {
        mParams.let {
            it[key!!] = value
        }
    }
    override fun getToken(): String {
        return UserInstance.token
    }

}
