/*
 * Builds OkHttp request bodies from maps, objects, raw JSON text or a file, through one shared
 * instance from with(). Every JSON body uses CommonContans.MEDIA_TYPE.
 */
package com.vellara.library.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.vellara.library.CommonContans

import java.io.File
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * @Description: JsonBody
 */
@Suppress("KDocUnresolvedReference")
class RequestBodyJson{

    companion object{
        /**
         * The nested object creates the instance on first access, so every call to with() returns
         * the same one.
         */
        fun with(): RequestBodyJson = RequestBodyJSONData.instance

        object RequestBodyJSONData{
            val instance = RequestBodyJson()
        }
    }

    fun getJSONRequestBody( jsonStr : Map<String, String>):RequestBody{
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val str = gson.toJson(jsonStr)
        return str.toRequestBody(CommonContans.MEDIA_TYPE)
    }

    fun getJSONAnyRequestBody( jsonStr : Map<String, Any>):RequestBody {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val str = gson.toJson(jsonStr)
        return str.toRequestBody(CommonContans.MEDIA_TYPE)
    }

    /**
     * The string is already JSON text and is sent as it is: input {"a":1} gives the object {"a":1}.
     */
    fun getJSONRequestBody( jsonStr: String): RequestBody {
        return jsonStr.toRequestBody(CommonContans.MEDIA_TYPE)
    }


    fun getJSONRequestBodyForBean( t: Any): RequestBody {
        val gson = Gson()
        val str = gson.toJson(t)
        return str.toRequestBody(CommonContans.MEDIA_TYPE)
    }

    /**
     * @param file file
     * @param fileKey fileKey. fileKey can not be null
     * @param keyValues file parameters.
     */
    fun getJSONRequestBodyForFile(file: File, fileKey: String, keyValues : (Map<String, String>) -> Unit = {}): RequestBody{
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The file name is URL-encoded, so "my file.png" is sent as "my+file.png".
        val part = MultipartBody.Part.createFormData(fileKey, URLEncoder.encode(file.name, "utf-8"), fileBody)
        val parms = HashMap<String, String>()
        // The caller's lambda receives the map before the parts are assembled, and each entry it
        // holds becomes a plain form field after the file part.
        keyValues(parms)
        return MultipartBody.Builder().apply {
            addPart(part)
            parms.entries.map {
                addFormDataPart(it.key, it.value)
            }
        }.build()
    }

}
