package kr.co.solnelix.members.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * [Log Util 클래스] (Util 는 Util 끼리만)
 */
object LogUtil {
    // 로그 태그
    private const val TAG = "PACL_RND"

    // 디버깅 여부
    var appDebug = false

    /**
     * [로그 출력]
     *
     * @param str 메시지
     */
    fun e(str: String) {
        // All output is suppressed unless setDebuging found the app debuggable, so calls before
        // that never log.
        if (appDebug) {
            Log.e(TAG, str)
        }
    }

    /**
     * [로그 출력]
     *
     * @param msg 메시지
     */
    fun e(msg: String, vararg args: Any?) {
        if (appDebug) {
            // A bad format string makes StringUtil.format return "", so an empty line is logged
            // instead of throwing.
            Log.e(TAG, StringUtil.format(msg, *args))
        }
    }

    /**
     * [로그 출력]
     *
     * @param mTag 태그문자
     * @param str  메시지
     */
    fun eTag(mTag: String, str: String) {
        if (appDebug) {
            Log.e(mTag, str)
        }
    }

    /**
     * [로그 출력]
     *
     * @param e 예외
     */
    fun e(e: Exception?) {
        if (appDebug && e != null) {
            e(Log.getStackTraceString(e))
        }
    }

    /**
     * [디버깅 여부 설정]
     *
     * @param mContext Context
     */
    fun setDebuging(mContext: Context) {
        appDebug = try {
            val info: ApplicationInfo = mContext.packageManager.getApplicationInfo(
                mContext.packageName, 0
            )
            // Any failure reading the package info leaves logging off.
            0 != info.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (e: Exception) {
            false
        }
    }
}
