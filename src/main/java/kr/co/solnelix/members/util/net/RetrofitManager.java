/*
 * Lazily builds one shared Retrofit service of type IRetrofit. Its calls go through an OkHttp
 * client with 10-second connect, write and read timeouts and a string converter. An interceptor on
 * that client copies a cached set of common headers onto every request and logs the URL and body
 * before sending. The header cache lives in the static sHeader map: it is filled by the first
 * request that finds it empty, and clear() empties it so the next request rebuilds it from current
 * app and device values.
 */
package kr.co.solnelix.members.util.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kr.co.solnelix.members.app.MembersApplication;
import kr.co.solnelix.members.util.AppUtil;
import kr.co.solnelix.members.util.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * COMMENT Retrofit Manager
 * <p>
 */

public class RetrofitManager {

	private static final String SEPARATOR_DEVICE = "ANDROID";
	private static final String OPERCD = "1";
	private static IRetrofit mRetrofitInterface;
	private static Retrofit mRetrofit;
	/**
	 * Guarded by the class lock through the synchronized getHeader and clear, and read by the
	 * interceptor only as a copy.
	 */
	private static final Map<String, String> sHeader = new HashMap<>();

	private RetrofitManager() {
		throw new IllegalStateException("Utility class");
	}

	/* 레트로핏 Service Interface 리턴 */
	static synchronized IRetrofit getManager(){
		// Created once and reused; getRetrofit is only reached from here, so this synchronized
		// method also serialises the first build.
		if (mRetrofitInterface == null){
			mRetrofitInterface = getRetrofit().create(IRetrofit.class);
		}
		return mRetrofitInterface;
	}

	/* 레트로핏 리턴 */
	private static Retrofit getRetrofit(){
		if(mRetrofit == null) {
			mRetrofit = new Retrofit.Builder()
					.baseUrl(ApiInfo.Companion.getBaseUrl())
					.addConverterFactory(ScalarsConverterFactory.create())
					.client(getOkHttpClient())
					.build();
		}

		return mRetrofit;
	}

	/* OkHttp Client 생성 */
	private static OkHttpClient getOkHttpClient(){
		return new OkHttpClient.Builder()
				// 연결 타임아웃
				.connectTimeout(10L, TimeUnit.SECONDS)
				// 쓰기 타임아웃
				.writeTimeout(10L, TimeUnit.SECONDS)
				// 읽기 타임아웃
				.readTimeout(10L, TimeUnit.SECONDS)
				// 인터셉터 설정
				.addInterceptor(chain -> {
					// 요청 객체 생성
					Request.Builder builder = chain.request().newBuilder();
					// 공통 헤더 설정
					Map<String, String> header = getHeader();

					try{
						for(Map.Entry<String, String> entry : header.entrySet()){
							String key = entry.getKey();
							String value = entry.getValue();

							// OkHttp rejects null header values, so an entry whose source returned
							// null is left off rather than failing the request.
							if(value != null){
								LogUtil.INSTANCE.e("HEADER - %s : %s", key, value);
								// header() replaces any same-named header set by the caller, so
								// the common values take precedence.
								builder.header(key, value);
							}
						}
					} catch(Exception e){
						LogUtil.INSTANCE.e(e);
					}

					// 수행
					Request request = builder.build();

					// 로그
					LogUtil.INSTANCE.e("-CONN REQ : " + request.url() + " " + bodyToString(request));

					return chain.proceed(request);
				})
				.build();
	}

	/* 헤더 정보 초기화 */
	public static synchronized void clear() {
		// The next request then refills the map, so changes such as the cipher flag or app version
		// take effect.
		sHeader.clear();
	}

	/* 공통 헤더 정보 생성 */
	private static synchronized Map<String, String> getHeader(){
		try{
			if(sHeader.isEmpty()){
				sHeader.put("separatorDevice", SEPARATOR_DEVICE);	// 기기 구분(ANDROID)
				sHeader.put("appVersion", MembersApplication.getInstance().getAppVersion());	// app 버전
				sHeader.put("reqip", AppUtil.INSTANCE.getIpAddress()); // 요청 IP
				sHeader.put("deviceOsVersion", String.valueOf(Build.VERSION.SDK_INT)); // 단말기 OS버전
				sHeader.put("opercd", OPERCD);	// 운영 장비 구분코드
				sHeader.put("deviceName", Build.MODEL);	// Device 명
				sHeader.put("cipherApplyYN", MembersApplication.getInstance().isCipherApplyYN() ? "Y" : "N");	// 요청시 암호화 적용
				sHeader.put("User-Agent", "Android");
			}
		}catch(Exception e){
			LogUtil.INSTANCE.e(e);
		}

		// Returns a copy so the interceptor can iterate without holding the lock while clear() may
		// run.
		return new HashMap<>(sHeader);
	}

	/* 파라미터 String 변환 */
	private static String bodyToString(final Request request) {
		// Kept as the log text when the request has no body, as with GET, or when writing the body
		// fails.
		String result = "did not work";
		try(Buffer buffer = new Buffer()) {
			Request copy = request.newBuilder().build();
			RequestBody requestBody = copy.body();

			if(requestBody != null)
				requestBody.writeTo(buffer);
			else
				return result;

            result = buffer.readUtf8();
		}catch(Exception ignored){
			//do nothing
		}

		return result;
	}
}
