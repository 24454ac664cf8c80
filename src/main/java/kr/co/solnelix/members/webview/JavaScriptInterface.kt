/*
 * Exposes methods to page scripts in a WebView through @JavascriptInterface. The page can read the
 * stored push token together with the device id, open the dialer, and close the hosting activity.
 */
package kr.co.solnelix.members.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import kr.co.solnelix.members.dto.fcm.TokenInfo
import kr.co.solnelix.members.util.AppUtil
import kr.co.solnelix.members.util.GsonUtil
import kr.co.solnelix.members.util.LogUtil
import kr.co.solnelix.members.util.SharedUtil

/**
 * @Comment : 웹뷰 연동 js 관리
 */
class JavaScriptInterface
/**
 * 생성자
 * @param mActivity    Activity
 */
(private val mActivity: Activity) {

    @JavascriptInterface
    fun getToken(): String {
        val token = SharedUtil.getString(mActivity, SharedUtil.FCM_TOKEN)
        val deviceInfo = AppUtil.getDeviceId()
        val result = TokenInfo(token, deviceInfo)
        val ret = GsonUtil.getString(result)
        LogUtil.e("GET TOKEN FROM WEB : $ret")

        return ret
    }


    /**
     * 전화 걸기
     * @param tel    String
     */
    @JavascriptInterface
    fun callNumber(tel: String) {
        // ACTION_DIAL only opens the dialer with the number filled in. Because tel is parsed as
        // given, the page must pass a full tel: scheme address.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(tel))
        mActivity.startActivity(intent)
    }


    @JavascriptInterface
    fun exitApp() {
        mActivity.finish()
    }
}
