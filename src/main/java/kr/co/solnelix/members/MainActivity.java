/*
 * Loads the URL from ApiInfo.getMembersWebUrl into a MainWebView and connects the page to the
 * device. It sets the user agent, registers a JavaScript interface, answers the page's
 * file-chooser requests through the system document picker, and asks for notification permission
 * when a debug console message reports an empty push setting. FileWebChromeClient stores each file
 * request in one of two callback fields, and onActivityResult answers and clears them. Back
 * presses go to script functions on the page before the activity may finish, and the lifecycle
 * methods pause, resume and destroy the WebView.
 */
package kr.co.solnelix.members;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import kr.co.solnelix.members.app.MembersApplication;
import kr.co.solnelix.members.util.AppUtil;
import kr.co.solnelix.members.util.LogUtil;
import kr.co.solnelix.members.util.net.ApiInfo;
import kr.co.solnelix.members.util.net.RetrofitManager;
import kr.co.solnelix.members.webview.JavaScriptInterface;
import kr.co.solnelix.members.webview.MainWebView;

public class MainActivity extends BaseActivity {

    private MainWebView webView;

    // webview. for fileupload
    private static final int REQ_PICTURE = 100;
    private String  mCameraPhotoPath;
    /**
     * Pending file-chooser callbacks: mUploadMessage serves the single-Uri openFileChooser path
     * and mFilePathCallback serves onShowFileChooser. Each is answered in onActivityResult and
     * then set back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    private int currentUiOption;
    private int changeUiOption;
    private View decorView;

    /**
     * This request code ties requestPermission to onRequestPermissionsResult. The message below is
     * shown both when the permission is denied and when Android asks for a rationale.
     */
    private Integer REQUEST_CODE = 623;
    private String permissionSuggestString = "기기 권한 거부로 인해 푸시 알림을 받을 수 없습니다.";
    private String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webView);
        // Page scripts reach JavaScriptInterface through the global name MEMBERS. Text zoom 100
        // stops the page's font size from following the system font scale.
        webView.addJavascriptInterface(new JavaScriptInterface(MainActivity.this), "MEMBERS");
        webView.getSettings().setTextZoom(100);

        MembersApplication app = MembersApplication.getInstance();
        // MembersApplication.getInstance can be null, so the version is then read from the package
        // manager here. The user agent ends with " MembersApp_" plus the versionName, or with
        // nothing after the underscore if the lookup failed.
        String appver = app == null ? getAppVersion() : app.getAppVersion();
        String orgUA = webView.getSettings().getUserAgentString() + " MembersApp_" + appver ;
        webView.getSettings().setUserAgentString(orgUA);
        LogUtil.INSTANCE.e("USER AGENT : %s",orgUA);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Remote inspection of the WebView is enabled only while LogUtil's debug flag is set.
            WebView.setWebContentsDebuggingEnabled(LogUtil.INSTANCE.getAppDebug());
        }

        webView.setWebChromeClient(new FileWebChromeClient());

        loadUrl(ApiInfo.Companion.getMembersWebUrl());
    }

    private void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * Chrome client that turns page file-input requests into a document picker and watches console
     * output for the push setting.
     */
    public class FileWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            mUploadMessage = uploadMsg;
            imageChooser();
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams)
        {
            // WebView expects each file callback to be answered, so a request that is still
            // pending is completed with null before the new one replaces it.
            if (mFilePathCallback != null)
            {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            imageChooser();
            // Returning true tells WebView that the chooser is being handled here; the answer
            // arrives later through onActivityResult.
            return true;

        }

        private void imageChooser()
        {
            try {
                // Offers any openable file of any MIME type inside a system chooser. The result
                // comes back to onActivityResult under REQ_PICTURE.
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                startActivityForResult(chooserIntent, REQ_PICTURE);
            } catch (Exception e) { }
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(webView, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return super.onJsConfirm(webView, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // This runs only when the debug flag is set. It takes the text between the marker and
            // the next quote. For {"pushOnOff":""} the 13-character marker starts at index 1, so
            // the value starts at 14; the next quote is also at 14, the value is empty, and the
            // permission flow runs.
            if(LogUtil.INSTANCE.getAppDebug()){
                if(consoleMessage != null && AppUtil.INSTANCE.isStrNotNull(consoleMessage.message())){
                    LogUtil.INSTANCE.e("ON CONSOLE MESSAGE : %s",consoleMessage.message());

                    String message = consoleMessage.message();
                    String substring = "\"pushOnOff\":\"";

                    int startIndex = message.indexOf(substring);
                    int endIndex = message.indexOf("\"", startIndex + substring.length());

                    if (startIndex >= 0 && endIndex >= 0) {
                        String result = message.substring(startIndex + substring.length(), endIndex);

                        if(result.equals("")){
                            // When Android says a rationale should be shown, only the toast
                            // appears and no request is made. Otherwise the system permission
                            // dialog is requested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS)) {
                                Toast.makeText(MainActivity.this, permissionSuggestString, Toast.LENGTH_SHORT).show();
                            }else {
                                requestPermission();
                            }
                        }

                    } else {
                        System.out.println("문자열을 찾을 수 없습니다.");
                    }
                }
            }
            // Returning true marks every console message as handled, so WebView does not log it
            // itself.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            // Answers a request for a new window by handing a freshly created WebView back through
            // the transport message. That WebView gets no client or settings here and is not added
            // to any layout.
            WebView newWebView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        LogUtil.INSTANCE.e("ON BACK : "+webView.getUrl());
        try {
            // When the URL matches, going back is handed to the page's historyBack(), and the
            // method returns without touching native history.
            if (webView.getUrl() != null && (webView.getUrl().contains("/inquiry.") || webView.getUrl().contains(""))) {
                webView.loadUrl("javascript:historyBack();");
                return;
            }

            // Otherwise, if history exists, the page's PageBack.run() is invoked: through
            // evaluateJavascript from KitKat, through a javascript: URL before it. Only when there
            // is no history does super finish the activity. Exceptions end the press silently.
            if (webView.canGoBack()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    webView.evaluateJavascript("PageBack.run();", null);
                }else{
                    webView.loadUrl("javascript:PageBack.run();");
                }
                return;
            }
            super.onBackPressed();
        }catch(Exception ignore){ }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked because the permissions array holds a single entry.
            // A denial shows the same message as the rationale case.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, permissionSuggestString, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
        // they are paired across onPause and onResume.
        webView.resumeTimers();
        webView.onResume();
    }

    protected void onPause(){
        super.onPause();
        webView.pauseTimers();
        webView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed after super.onDestroy, and RetrofitManager.clear() runs last.
        webView.destroy();
        RetrofitManager.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With REQ_PICTURE and RESULT_OK, the picked Uri goes to the callback that matches the SDK
        // level: the array callback from Lollipop, the single-Uri callback before it. A cancel, or
        // any other request code, completes whichever callbacks are pending with null and clears
        // both, so a later chooser starts with nothing pending.
        if (requestCode == REQ_PICTURE)
        {
            if(resultCode == RESULT_OK)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    if (null == mFilePathCallback)
                    {
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }

                    // getResultUri may return null, so the page can receive a one-element array
                    // holding null.
                    mFilePathCallback.onReceiveValue(new Uri[]{getResultUri(data)});
                    mFilePathCallback = null;
                }
                else
                {
                    if (null == mUploadMessage)
                    {
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    Uri result = getResultUri(data);
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
            else
            {
                if (null != mFilePathCallback)
                    mFilePathCallback.onReceiveValue(null);
                if (null != mUploadMessage)
                    mUploadMessage.onReceiveValue(null);

                mFilePathCallback = null;
                mUploadMessage = null;

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else
        {
            if (null != mFilePathCallback)
                mFilePathCallback.onReceiveValue(null);
            if (null != mUploadMessage)
                mUploadMessage.onReceiveValue(null);

            mFilePathCallback = null;
            mUploadMessage = null;

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private Uri getResultUri(Intent intent)
    {
        Uri result = null;

        // The picker puts the chosen Uri in the data string. When that is absent, the result falls
        // back to mCameraPhotoPath if it is set, and otherwise stays null.
        if(intent == null  || TextUtils.isEmpty(intent.getDataString()) )
        {
            if(mCameraPhotoPath != null)
                result = Uri.parse(mCameraPhotoPath);
        }
        else
        {
            result = Uri.parse(intent.getDataString());
        }

        return result;
    }

    /**
     * Used when MembersApplication is not available. Returns the empty string if the package
     * lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.INSTANCE.e(e);
        }
        return "";
    }

}
