/*
 * Serialises a data object to JSON and posts it asynchronously through the shared Retrofit service
 * to the URL mapped from key. It then turns the string reply into a listener call: success with
 * the result data, or failed with the server's result or with null.
 */
package kr.co.solnelix.members.util.net;

import kr.co.solnelix.members.dto.BasicVoOut;
import kr.co.solnelix.members.util.AppUtil;
import kr.co.solnelix.members.util.GsonUtil;
import kr.co.solnelix.members.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * COMMENT Retrofit Util
 *
 */

public class RetrofitUtil extends ApiInfo {

	private static final String LOG_PUBLIC = "%s%s%s";
	private static final String LOG_RESULT = "-CONN RES : ";
	private static final String LOG_FAILED = " : FAILED";

	private RetrofitUtil(){

	}

	/*** post ***/
	public static <T> void post(String key,
	                                        T dataVo,
	                                        IConn listener){
		// Errors while serialising or enqueuing are only logged, and the listener gets no call in
		// that case.
		try{
			// data 입력
			String data = GsonUtil.INSTANCE.getString(dataVo);

			// 로그
			LogUtil.INSTANCE.e("-CONN REQ (암호화전) : %s : %s", key, data);

			// 연결진행
			RetrofitManager.getManager().conn(Companion.getConnUrl(key),
					Companion.getFieldMap(data)).enqueue(new Callback<String>() {
				// Retrofit leaves body() null for non-2xx replies, so those reach checkConnResult
				// as null and end in failed(null).
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					// 로그
					LogUtil.INSTANCE.e(LOG_RESULT + key + "\n" + response.body());

					// 처리
					checkConnResult(listener, response.body());
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// 로그
					LogUtil.INSTANCE.e(LOG_PUBLIC, LOG_RESULT, key, LOG_FAILED);

					// Transport failures such as timeouts pass null, the same as an unreadable
					// reply; only a parsed server failure passes a result.
					listener.failed(null);
				}
			});
		} catch (Exception e){
			LogUtil.INSTANCE.e(e);
		}
	}

	// 연결 결과 확인
	private static void checkConnResult(IConn listener, String result){
		try{
			// jSon를 기본VO로 변경
			BasicVoOut basicVo = GsonUtil.INSTANCE.getObject(result, BasicVoOut.class);

			if(AppUtil.INSTANCE.isStrNotNull(result) && basicVo != null){
				// 성공
				if(basicVo.isSuccess()){
					// 정상 응답 값일 때
					listener.success(basicVo.getResultData());
				}
				// 실패
				else{
					listener.failed(basicVo.getResult());
				}
			} else {
				listener.failed(null);
			}
		} catch(Exception e){
			LogUtil.INSTANCE.e(e);
			listener.failed(null);
		}
	}
}
