/*
 * Gson deserializer that returns null for an empty JSON string and hands every other element back
 * to the context for normal deserialization. The private constructor allows instances to be
 * created only from inside this class.
 */
package cn.vellara.biztravel.utils.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * 如果空值,也赋值为null,而不是""空字符串
 */

public final class EmptyStringAsNullTypeAdapter<T> implements JsonDeserializer<T> {

    private EmptyStringAsNullTypeAdapter() {
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT,
                         JsonDeserializationContext context) throws JsonParseException {

        // Only a string primitive of length zero is caught; " " or a non-string such as 0 goes
        // down the default path.
        if (json.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if (jsonPrimitive.isString()) {
                String jsonStr = jsonPrimitive.getAsString();
                if (jsonStr.isEmpty()) {
                    return null;
                }
            }
        }
        // Use default adapter.
        return context.deserialize(json, typeOfT);
    }

}
