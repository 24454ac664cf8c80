/*
 * Groups stateless helpers used across the app: device and network identifiers, starting
 * activities, checking whether another package is installed, sending the user to the store page,
 * and testing strings for meaningful content. Lookup failures become empty strings or false and
 * are logged through LogUtil rather than thrown.
 */
package kr.co.solnelix.members.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.google.firebase.iid.FirebaseInstanceId

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

/**
 * [App Util 클래스]
 */
object AppUtil {

    /**
     * [회원기기 등록]
     */
    fun getDeviceId(): String {
        // Returns the Firebase instance id, or an empty string when the lookup throws.
        return try {
            val instanceId = FirebaseInstanceId.getInstance()
            instanceId.id
        } catch (e: Exception) {
            LogUtil.e(e)
            ""
        }
    }

    /**
     * [IP 주소 가져오기]
     */
    fun getIpAddress(): String {
        return try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
            // addresses. It returns an empty string when no such address exists or when
            // enumeration throws.
            for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (address in Collections.list(ni.inetAddresses)) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress!!
                    }
                }
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * [앱 실행]
     */
    fun startActivity(mContext: Context, intent: Intent) {
        mContext.startActivity(intent)
    }

    /**
     * [앱 설치 여부 확인]
     */
    fun appInstalledOrNot(mContext: Context, uri: String): Boolean {
        val pm = mContext.packageManager
        try {
            // The argument is a package name. NameNotFoundException means the package is not
            // installed, while any other exception propagates to the caller.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtil.e(e)
        }
        return false
    }

    /**
     * [구글 플레이 이동]
     */
    fun openGooglePlay(activity: Activity) {
        val appPackageName = activity.packageName
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=$appPackageName"
            )
        )
        // The store page opens in a new task, and the calling activity is finished right after
        // starting it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * [문자열이 NULL(null, 공백, Empty) 만 아니면 TRUE]
     */
    fun isStrNotNull(str: String?): Boolean {
        // Trims characters up to and including space, then rejects both the literal text "null"
        // and empty results. For example, " null " gives false, " a " gives true and a null
        // reference gives false.
        if (str != null) {
            if ("null" != str.trim { it <= ' ' }) {
                return "" != str.trim { it <= ' ' }
            }
        }
        return false
    }
}
