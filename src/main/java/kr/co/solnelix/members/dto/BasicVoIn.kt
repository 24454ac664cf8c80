package kr.co.solnelix.members.dto

/**
 * Request wrapper: the encrypted request, sent as the form field "data".
 */
class BasicVoIn(var data: String?)
