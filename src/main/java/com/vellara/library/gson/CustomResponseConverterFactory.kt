/*
 * Turns a response body into T only after checking that the body is a JSON object with an integer
 * "code" field. The code's value is discarded. A missing or non-integer code throws JSONException,
 * which ResponseCallback.error maps to json_exception. The decoded text is re-encoded with the
 * body's declared charset, or UTF-8, and streamed into the type adapter.
 */
package com.vellara.library.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter

import kotlin.text.Charsets

class CustomResponseConverterFactory<T>(
    val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        //读取字符
        val response = value.string()
        //解析基本json,读取code(缺少时抛出JSONException)
        JSONObject(response).getInt("code")
        //获取字符编码
        val charset: Charset = value.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        //初始化流
        val byteArrayInputStream = ByteArrayInputStream(response.toByteArray(charset))
        //构造读取器
        val reader = InputStreamReader(byteArrayInputStream, charset)
        //json转实体
        val jsonReader = gson.newJsonReader(reader)
        try {
            return adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }
}
