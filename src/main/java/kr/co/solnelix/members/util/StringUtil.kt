package kr.co.solnelix.members.util

import java.util.Locale

/**
 * [String Util 클래스]
 */
class StringUtil {
    companion object {
        /**
         * [문자열 format 포맷 처리]
         *
         * @param msg  format 처리할 문자
         * @param args Object
         * @return 포맷처리 문자
         */
        fun format(msg: String, vararg args: Any?): String {
            try {
                // Uses the device locale, so numbers may format differently per region; a
                // mismatched pattern or arguments yields "".
                return String.format(Locale.getDefault(), msg, *args)
            } catch (e: Exception) {
                return ""
            }
        }
    }
}
