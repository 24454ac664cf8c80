/*
 * Mutable holder pairing a nullable token with a nullable deviceId.
 */
package kr.co.solnelix.members.dto.fcm

class TokenInfo(var token: String?, var deviceId: String?)
