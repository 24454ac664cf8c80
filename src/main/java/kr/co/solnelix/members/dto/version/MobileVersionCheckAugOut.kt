package kr.co.solnelix.members.dto.version

/**
 * Only apvr_version_name is required; both numbers default to 0.
 */
data class MobileVersionCheckAugOut(
        /**
         * APP Version Name : ex) 1.0.0
         */
        var apvr_version_name: String?,
        /**
         * APP Version Number : ex) 100
         */
        var apvr_version_number: Int = 0,
        /**
         * 사용여부
         */
        var apvr_use_ny: Int = 0
)
