package kr.co.solnelix.members.util

import android.content.Context
import android.content.SharedPreferences

/**
 * [Shared Util 클래스]
 */
object SharedUtil {
    // Shared Preferences 이름
    private const val SHARED_NAME = "members"

    // Shared Preferences key
    const val FCM_TOKEN = "FCM_TOKEN"

    /**
     * [String 데이터 읽기]
     *
     * @param mContext     SharedPreferences 생성되는 Context
     * @param dataTag     SharedPreferences 태그
     * @param defaultData SharedPreferences 기본값
     * @return SharedPreferences 값
     */
    private fun getString(mContext: Context, dataTag: String, defaultData: String?): String? {
        val shared: SharedPreferences =
            mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        // Returns defaultData when the key is absent; the public overload passes "", though a
        // stored null can still come back as null.
        return shared.getString(dataTag, defaultData)
    }

    /**
     * [String 데이터 읽기]
     *
     * @param mContext SharedPreferences 생성되는 Context
     * @param dataTag SharedPreferences 태그
     * @return SharedPreferences 값
     */
    fun getString(mContext: Context, dataTag: String): String? {
        // Missing keys read as "" rather than null.
        return getString(mContext, dataTag, "")
    }

    /**
     * [String 데이터 저장]
     *
     * @param context SharedPreferences 생성되는 Context
     * @param dataTag SharedPreferences 태그
     * @param putData 저장할 값
     */
    fun setString(context: Context, dataTag: String, putData: String?) {
        try {
            val shared: SharedPreferences = context.getSharedPreferences(
                SHARED_NAME,
                Context.MODE_PRIVATE
            )
            val editor = shared.edit()
            // Passing null for putData removes the key, so a later read gives the default.
            editor.putString(dataTag, putData)
            // apply writes to disk asynchronously; the in-memory value is visible to readers
            // immediately.
            editor.apply()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
