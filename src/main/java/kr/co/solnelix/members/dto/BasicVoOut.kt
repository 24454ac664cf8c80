/*
 * Response wrapper: isSuccess holds only when result.resultcode is "1"; resultData turns
 * desc.items into a string with GsonUtil, or "" if that throws.
 */
package kr.co.solnelix.members.dto

import kr.co.solnelix.members.util.GsonUtil
import kr.co.solnelix.members.util.LogUtil

class BasicVoOut {

    val isSuccess: Boolean
        get() = "1" == result?.resultcode

    val resultData: String
        get() = try {
            GsonUtil.getString(desc?.items)
        } catch (e: Exception) {
            LogUtil.e(e)
            ""
        }

    var result: ResultVo? = null

    private class Desc {
        val items: Any? = null
    }

    private var desc: Desc? = null
}
