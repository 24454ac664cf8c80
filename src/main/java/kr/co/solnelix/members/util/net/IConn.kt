/*
 * Callback pair that receives a request's raw response text or its failure result.
 */
package kr.co.solnelix.members.util.net

import kr.co.solnelix.members.dto.ResultVo

interface IConn {
    fun success(result: String)

    fun failed(result: ResultVo?)
}
