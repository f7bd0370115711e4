/*
 * Submits complaint feedback and uploads feedback pictures through Retrofit. Text feedback travels
 * as a string map that addParams turns into a body. A picture travels as a multipart form built
 * here without addParams. Both methods hand their Observable and the caller's observer to
 * toSubscribe, so results arrive only through that observer.
 */
package com.example.carsservicinglibrary.model

import android.util.Log

import com.example.carsservicinglibrary.bean.PictureJsonData
import com.example.carsservicinglibrary.bean.UpDateFeedBackBean
import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean

import io.reactivex.Observable
import io.reactivex.Observer

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

class UpComplainFeedBackModel : BaseModel() {

    private val service: UpComplainFeedBackInterface = retrofit.create(UpComplainFeedBackInterface::class.java)

    /**
     * 提交投诉反馈信息
     * @param data
     * @param observer
     */
    fun upFeedBackAllData(data: UpDateFeedBackBean, observer: Observer<ResponseBean>) {
        val map = HashMap<String, String>()
        map["orderId"] = data.orderId
        map["type"] = data.type
        map["content"] = data.content
        // mobile and imgLinks are sent only when they are non-null and non-empty, while orderId,
        // type and content are always included.
        if (!data.mobile.isNullOrEmpty()) {
            map["mobile"] = data.mobile
        }
        if (!data.imgLinks.isNullOrEmpty()) {
            map["imgLinks"] = data.imgLinks
        }
        // Logs each entry under the tag mapKey at error level before sending.
        for (entry in map) {
            Log.e("mapKey", "${entry.key}mapValue=============${entry.value}")
        }
        toSubscribe(service.upFeedBackAllData(addParams(map)), observer)
    }

    /**
     * 上传反馈图片
     * @param file
     * @param observer
     */
    fun upFeedBackPicture(file: File, observer: Observer<PictureJsonData>) {
        val builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        // The file part itself is labelled multipart/form-data rather than an image type, and its
        // filename comes from file.name.
        val fileBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        builder.addFormDataPart("file", file.name, fileBody)
        builder.addFormDataPart("type", "1")

        toSubscribe(service.upFeedBackPicture(builder.build()), observer)
    }

    /**
     * 声明RequestService
     */
    private interface UpComplainFeedBackInterface {

        @POST("common/upload")
        fun upFeedBackPicture(@Body body: RequestBody): Observable<PictureJsonData>

        @POST("platform/complain")
        fun upFeedBackAllData(@Body body: RequestBody): Observable<ResponseBean>

    }
}
