package kr.co.solnelix.members.dto

/**
 * Result of a service call; resultcode "1" is success.
 */
class ResultVo {
    var resultcode: String? = null
}
