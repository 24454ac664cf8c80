/*
 * A WebView that configures itself on construction and sends every navigation through its own
 * client. The client's setLoading sorts each URL. Null and about:blank are dropped and ordinary
 * http(s) pages load in this view. Mailto, tel, store or .apk links and other schemes go to
 * activities through checkScheme, checkIntent and checkSamsungcarad. A true result tells the
 * WebView not to load the URL itself. The view also sets the keyboard's action to GO for one input
 * type.
 */
package kr.co.solnelix.members.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import kr.co.solnelix.members.util.AppUtil;
import kr.co.solnelix.members.util.LogUtil;

/**
 *
 * COMMENT MainWebView
 *
 */

public class MainWebView extends WebView {
	/**
	 * Context passed to the constructor, used to start activities and to query the package
	 * manager.
	 */
	private Context mContext;						//생성자로 넘어온 컨텍스트

	public MainWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setWebSetting();
	}

	/*** 소프트키보드 설정 ***/
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		final InputConnection ic = super.onCreateInputConnection(outAttrs);
		if (outAttrs != null) {
			// Only this input type gets the GO action; other fields keep what the WebView chose.
			if(outAttrs.inputType == 16387){
				outAttrs.imeOptions = EditorInfo.IME_ACTION_GO;
			}
		}
		return ic;
	}

	/* 웹뷰 설정 */
	@SuppressLint({"SetJavaScriptEnabled", "PrivateApi"})
	private void setWebSetting(){
		// Scroll Bar
		setVerticalScrollbarOverlay(true);
		setHorizontalScrollbarOverlay(true);

		// WebView POPUP View Overrride(HTML Link)
		setWebViewClient(new MainWebViewClient());

		WebSettings webSettings = getSettings();

		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setDomStorageEnabled(true);
		// Every page load goes to the network instead of the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportMultipleWindows(true);
	}

	/* 웹뷰 클라이언트 */
	public class MainWebViewClient extends WebViewClient {

		@SuppressLint("NewApi")
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both overloads delegate here, so navigation behaves the same whichever one the
			// platform calls.
			return setLoading(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return setLoading(view, request.getUrl().toString());
		}

		/* URL 로딩 설정 */
		private boolean setLoading(WebView view, String url){
			boolean returnChk = false;

			//로깅
			if(url != null)	LogUtil.INSTANCE.e("URL : %s", url);

			try{
				if (url == null || url.equals("about:blank")) {
					return true;
				}
				else if(url.startsWith("http://") || url.startsWith("https://")) {

					if (url.contains("http://market.android.com")
							|| url.contains("http://m.ahnlab.com/kr/site/download")
							|| url.endsWith(".apk")) {
						returnChk = checkScheme(url);
					}
					else{
						//마지막으로 web view 표시(일반적인 url 케이스)
						view.loadUrl(url);
						// The URL has already been loaded explicitly by the line above, so the
						// WebView does not load it again.
						returnChk = true;
					}
				} else if(url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					AppUtil.INSTANCE.startActivity(mContext, intent);
					returnChk = true;
				} else if(url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					AppUtil.INSTANCE.startActivity(mContext, intent);
					returnChk = true;
				} else {
					returnChk = checkScheme(url);
				}
			} catch(Exception e){
				// Any failure while handling the URL returns true, so the URL is not loaded in the
				// page.
				LogUtil.INSTANCE.e(e);

				// 현재 설정을 그대로 수행한다.
				returnChk = true;
			}

			return returnChk;
		}

		/* 특수 URL 설정 */
		private boolean checkScheme(final String url) {
			if(url.startsWith("intent")){
				if(checkIntent(url)){
					return true;
				}
			} else {
				// checkSamsungcarad
				if(checkSamsungcarad(url)){
					return true;
				}

				// webview intent 처리
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					AppUtil.INSTANCE.startActivity(mContext, intent);
				}
				catch (Exception e){
					if (url.contains("tstore://")){
						return false;
					}
				}
			}

			return true;
		}

		/* 인텐트 URL 설정 */
		private boolean checkIntent(String url){
			Intent intent;

			try {
				// A malformed intent URL returns false at once.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException ex) {
				return false;
			}
			// When no activity can take the parsed intent and the intent names a package, the
			// store search for that package opens instead.
			if(mContext.getPackageManager().resolveActivity(intent, 0) == null) {
				String packagename = intent.getPackage();
				if (packagename != null) {
					AppUtil.INSTANCE.startActivity(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename)));
					return true;
				}
			}

			// Otherwise only the intent's data URI is launched with ACTION_VIEW, and its
			// component, package and extras are dropped.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));

			try {
				AppUtil.INSTANCE.startActivity(mContext, intent);
			}
			catch (ActivityNotFoundException e){
				return false;
			}

			// Both paths return false; checkScheme still returns true, so the WebView does not load the intent URL.
			return false;
		}

		/* 삼성카드 URL 설정 */
		private boolean checkSamsungcarad(final String url)
		{
			// The store page opens when the card app is missing; an installed one opens through the VIEW intent.
			if (url.startsWith("mpocket.online.ansimclick") && !AppUtil.INSTANCE.appInstalledOrNot(mContext, "kr.co.samsungcard.mpocket")){
				AppUtil.INSTANCE.startActivity(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.samsungcard.mpocket")));
				return true;
			}
			// Any other URL returns false, so checkScheme goes on to the generic VIEW intent.
			return false;
		}

	}
}
