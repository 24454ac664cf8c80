/*
 * Builds server addresses and request parameters for network calls. getConnUrl joins baseUrl,
 * which a JVM system property can replace, with a relative path. getFieldMap turns a JSON string
 * into the field map used for form posts, encrypting it first when the application's cipher flag
 * is set.
 */
package kr.co.solnelix.members.util.net

import kr.co.solnelix.members.app.MembersApplication
import kr.co.solnelix.members.dto.BasicVoIn
import kr.co.solnelix.members.util.AppUtil
import kr.co.solnelix.members.util.EncryptUtil
import kr.co.solnelix.members.util.GsonUtil
import kr.co.solnelix.members.util.LogUtil
import kr.co.solnelix.members.util.StringUtil

open class ApiInfo {
    companion object {
        private const val BASE_URL: String = "https://service.example/"
        private const val MEMBERS_WEB_URL: String = "https://portal.service.example"
        const val MOBILE_VERSION_CHECK_AUG = "app/fdk/rpms/mobileversion/mobileVersionChekAug.do"
        val membersWebUrl: String = MEMBERS_WEB_URL
            get() {
                var temp = field
                try {
                    temp = if (AppUtil.isStrNotNull(field)) field else field
                } catch (e: Exception) {
                    LogUtil.e(e)
                }

                return temp
            }

        /**
         * Plain concatenation with no separator. The default base ends in a slash, so a path such
         * as MOBILE_VERSION_CHECK_AUG should not start with one.
         */
        fun getConnUrl(subUrl: String): String {
            return StringUtil.format("%s%s", baseUrl, subUrl)
        }

        /**
         * The getter reads the property on every access, so a new value takes effect on the next
         * request. If the lookup throws, the built-in address is used.
         */
        val baseUrl: String = BASE_URL
            get() {
                var temp = field
                try {
                    // The setting members.baseUrl (a JVM system property) points the app at another server.
                    val setting = System.getProperty("members.baseUrl")
                    temp = if (AppUtil.isStrNotNull(setting)) setting else field
                } catch (e: Exception) {
                    LogUtil.e(e)
                }

                return temp
            }

        /**
         * Null input, a null conversion result or any exception gives an empty map. With the
         * cipher flag on, the map comes from a BasicVoIn holding the whole encrypted string;
         * otherwise it comes from the JSON's own keys.
         */
        fun getFieldMap(obj: String?): Map<String, String> {

            try {

                val hashMap: Map<String, String>?
                if (obj != null) {

                    if (MembersApplication.getInstance().isCipherApplyYN) {
                        val basicVoIn = BasicVoIn(EncryptUtil.encrypt(obj))

                        hashMap = GsonUtil.getHashMapFromVO(basicVoIn)
                    } else {

                        hashMap = GsonUtil.getHashMapFromJsonString(obj)
                    }

                } else {
                    hashMap = HashMap()
                }
                return hashMap ?: HashMap()
            } catch (e: Exception) {
                LogUtil.e(e)
            }

            return HashMap()
        }
    }
}
