/*
 * A Retrofit converter that serialises a request value through a Gson TypeAdapter into a UTF-8
 * JSON body.
 */
package com.vellara.library.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter

/**
 * Writes a request body as JSON through the given Gson adapter.
 */
class CustomRequestConverterFactory<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8))
        adapter.write(writer, value)
        // Closing the writer flushes the encoder into the buffer; without this the body could come
        // out short or empty.
        writer.close()
        return buffer.readByteString().toByteArray().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
