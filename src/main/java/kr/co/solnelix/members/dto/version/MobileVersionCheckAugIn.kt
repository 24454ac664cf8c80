/*
 * Request fields defaulting to "1" and "3", written by Gson under dotted mobileversionItem keys.
 */
package kr.co.solnelix.members.dto.version

import com.google.gson.annotations.SerializedName

class MobileVersionCheckAugIn {
    @SerializedName("mobileversionItem.apvr_mobile_os_cd")
    val mobileOsCd: String? = "1"

    @SerializedName("mobileversionItem.apvr_app_name_cd")
    val appNameCd: String? = "3"


}
