package kr.co.solnelix.members.dto

/**
 * Push data: title and body of the notification.
 */
class BasePushOut {
    var title: String? = null

    var body: String? = null
}
