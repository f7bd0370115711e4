/*
 * Supplies Retrofit with converters in both directions, all built around the one Gson given at
 * construction. For each endpoint type, Retrofit asks this factory, which resolves a TypeAdapter
 * for that type and passes it with the Gson to CustomRequestConverterFactory for request bodies or
 * CustomResponseConverterFactory for responses.
 */
package com.vellara.library.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Objects

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class CustomGsonConverterFactory(
    val gson: Gson
) : Converter.Factory() {

    init {
        Objects.requireNonNull(gson, "gson null")
    }

    companion object {
        /**
         * Without an argument, a default-configured Gson is used.
         */
        fun create(gson: Gson = Gson()): CustomGsonConverterFactory {
            return CustomGsonConverterFactory(gson)
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val typeAdapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
        return CustomRequestConverterFactory(gson, typeAdapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val typeAdapter = gson.getAdapter(TypeToken.get(type))
        return CustomResponseConverterFactory(gson, typeAdapter)
    }

}
