package json

import com.google.gson.Gson
import java.io.Reader
import java.lang.reflect.Type

/**
 * The app's JSON reader and writer, over Gson. read/parse/fromJson are one operation under the
 * names the callers use.
 */
class JsonConverter {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)

    fun <T> fromJson(reader: Reader, type: Class<T>): T = gson.fromJson(reader, type)

    fun <T> read(reader: Reader, type: Class<T>): T = fromJson(reader, type)

    fun <T> parse(json: String?, type: Class<T>): T = fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
