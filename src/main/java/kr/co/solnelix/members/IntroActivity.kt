/*
 * Asks the server for the latest app version as the activity is created, then either offers an
 * update or moves on to MainActivity. A successful reply is parsed into MobileVersionCheckAugOut
 * and judged by checkVersion. A failed call goes straight to goMain, which starts MainActivity and
 * finishes this activity.
 */
package kr.co.solnelix.members

import android.content.Intent
import android.os.Bundle

import kr.co.solnelix.members.dialog.OkCancelDialog
import kr.co.solnelix.members.dto.ResultVo
import kr.co.solnelix.members.dto.version.MobileVersionCheckAugIn
import kr.co.solnelix.members.dto.version.MobileVersionCheckAugOut
import kr.co.solnelix.members.util.AppUtil
import kr.co.solnelix.members.util.GsonUtil
import kr.co.solnelix.members.util.net.ApiInfo
import kr.co.solnelix.members.util.net.IConn
import kr.co.solnelix.members.util.net.RetrofitUtil

/**
 * [인트로] 앱 버전을 확인한 뒤 포털(MainActivity)로 이동
 */
class IntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrofit may call back on OkHttp's thread, so the UI part runs on the UI thread.
        RetrofitUtil.post(ApiInfo.MOBILE_VERSION_CHECK_AUG, MobileVersionCheckAugIn(), object : IConn {
            override fun success(result: String) {
                runOnUiThread { checkVersion(GsonUtil.getObject(result, MobileVersionCheckAugOut::class.java)) }
            }

            override fun failed(result: ResultVo?) {
                runOnUiThread { goMain() }
            }
        })
    }

    /**
     * [버전 확인] 설치된 버전보다 새 버전이 있으면 업데이트 안내
     */
    @Suppress("DEPRECATION")
    private fun checkVersion(version: MobileVersionCheckAugOut?) {
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        // Only a strictly greater server number prompts. Server 101 against installed 100 shows
        // the dialog, while 100 against 100 or a null parse result goes to the portal.
        if (version != null && version.apvr_version_number > versionCode) {
            // OK opens the store page through AppUtil.openGooglePlay, and Cancel carries on to the
            // portal.
            OkCancelDialog.newInstance(mContext, getString(R.string.update_title), 0, getString(R.string.update_message), false,
                { AppUtil.openGooglePlay(this) }, { goMain() }).show()
        } else {
            goMain()
        }
    }

    /**
     * [포털 이동]
     */
    private fun goMain() {
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }
}
