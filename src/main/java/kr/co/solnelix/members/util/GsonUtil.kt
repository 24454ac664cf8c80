/*
 * Wraps a single lazily built lenient Gson instance to convert between JSON text, typed objects
 * and string maps. Conversions log and swallow exceptions, returning null or an empty string
 * instead, so callers check results rather than catch.
 */
package kr.co.solnelix.members.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * [GSON 관련]
 */
object GsonUtil {
    // 클래스 멤버변수
    private var mGson: Gson? = null

    /**
     * [GSON 가져오기]
     */
    private fun getGson(): Gson? {
        // Built on the first call and reused by every later call.
        if (mGson == null) {
            mGson = GsonBuilder().setLenient().create()
        }
        return mGson
    }

    /**
     * [GSON String -> Object]
     */
    fun <T> getObject(str: String?, cls: Class<T>): T? {
        try {
            // Blank text or the literal "null" returns null without parsing, and malformed JSON
            // also ends in null through the catch.
            if (AppUtil.isStrNotNull(str)) {
                return getGson()?.fromJson(str, cls)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return null
    }

    /**
     * [GSON Object -> String]
     */
    fun <T> getString(obj: T): String {
        try {
            val json: String? = getGson()?.toJson(obj)
            // Gson writes a null object as the text "null", and this method maps that case to an
            // empty string.
            if (json != null && "null" != json) return json
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return ""
    }

    /**
     * [GSON String -> Object (Type.reified)]
     */
    private inline fun <reified T> Gson.fromJson(json: String?): T =
        this.fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * [GSON String -> Map]
     */
    fun getHashMapFromJsonString(jsonString: String?): Map<String, String>? {
        val gson: Gson? = getGson()
        // The reified extension builds a TypeToken so the generic Map type survives erasure. A
        // null input or a null parse result yields null.
        return gson?.fromJson<Map<String, String>>(jsonString)
    }

    /**
     * [VO -> Map]
     */
    fun <T> getHashMapFromVO(obj: T): Map<String, String>? =
        getHashMapFromJsonString(getString(obj))
}
