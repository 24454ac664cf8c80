/*
 * Drives MainActivity's WebView under Robolectric and checks what the portal page gets. That
 * covers the loaded URL, user agent and MEMBERS bridge, back-key and new-window handling, file
 * upload, the push-permission flow, and how shouldOverrideUrlLoading routes each kind of link.
 * setUp builds a fresh activity for each test and keeps its WebView, the WebView's shadow and the
 * WebViewClient, which the link tests call directly. DebuggingWebView replaces WebView's static
 * setWebContentsDebuggingEnabled so the last value set can be read back.
 */
package kr.co.solnelix.members;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.solnelix.members.app.MembersApplication;
import kr.co.solnelix.members.util.LogUtil;
import kr.co.solnelix.members.util.SharedUtil;
import kr.co.solnelix.members.util.net.ApiInfo;
import kr.co.solnelix.members.webview.JavaScriptInterface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DebuggingWebView.class)
public class MainActivityTest {
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * This is a boxed Boolean that stays null until the activity calls the method. The later
         * assertFalse unboxes it, so it also fails if the call never happened.
         */
        static Boolean debugging;

        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    private MainActivity activity;
    private ShadowActivity shadowActivity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        webView = activity.findViewById(R.id.webView);
        shadowWebView = shadowOf(webView);
        client = shadowWebView.getWebViewClient();
    }

    @Test
    public void loadsThePortalWithTheAppUserAgentAndBridge() {
        assertSame(activity.getApplication(), MembersApplication.getInstance());
        assertEquals(ApiInfo.Companion.getMembersWebUrl(), shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" MembersApp_1.0.0"));
        assertTrue(shadowWebView.getJavascriptInterface("MEMBERS") instanceof JavaScriptInterface);
        assertFalse(DebuggingWebView.debugging);
    }

    @Test
    public void pageBridgeGivesTokenDialsAndExits() {
        SharedUtil.INSTANCE.setString(activity, SharedUtil.FCM_TOKEN, "token-1");
        // getToken joins the token stored under SharedUtil.FCM_TOKEN with FirebaseInstanceId's id.
        // That id is created once per process, so the expected JSON can be built here from the
        // same call.
        JavaScriptInterface bridge = (JavaScriptInterface) shadowWebView.getJavascriptInterface("MEMBERS");
        assertEquals("{\"token\":\"token-1\",\"deviceId\":\"" + FirebaseInstanceId.getInstance().getId() + "\"}",
                bridge.getToken());

        bridge.callNumber("tel:0212345678");
        Intent dial = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        bridge.exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyRunsPageHistoryBackAndWindowOpenHandsBackAWebView() {
        // Back does not finish the activity; it loads the page's historyBack() function as a
        // javascript: URL.
        activity.onBackPressed();
        assertEquals("javascript:historyBack();", shadowWebView.getLastLoadedUrl());

        // The transport travels as the message's obj, as WebView passes it. The chrome client
        // accepts the window by returning true and placing a WebView in the transport.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        assertTrue(shadowWebView.getWebChromeClient().onCreateWindow(webView, false, true, message));
        assertNotNull(transport.getWebView());
    }

    @Test
    public void uploadHandsThePickedFileOrNullToThePage() {
        WebChromeClient chrome = shadowWebView.getWebChromeClient();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        ValueCallback<Uri[]> callback = picked::set;

        // No FileChooserParams are given, so the activity builds its own chooser wrapping an
        // ACTION_OPEN_DOCUMENT intent.
        chrome.onShowFileChooser(webView, callback, null);
        Intent chooser = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());

        Uri file = Uri.parse("content://docs/1");
        // receiveResult delivers the result to onActivityResult under the chooser's request code,
        // and the picked URI reaches the callback as a one-element array.
        shadowActivity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked.get());

        // picked is first set to a non-null empty array, so the null read afterwards proves the
        // cancel called back with null.
        picked.set(new Uri[0]);
        chrome.onShowFileChooser(webView, callback, null);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked.get());
    }

    @Test
    public void pushSwitchAsksForNotificationsFirstAndToastsWhenRefused() {
        // LogUtil is a Kotlin object, so this debug flag is process-wide and is switched off again
        // at the end.
        LogUtil.INSTANCE.setAppDebug(true);
        // The page's push switch arrives as a console log line whose text is JSON with a pushOnOff
        // key.
        ConsoleMessage pushOff = new ConsoleMessage("{\"pushOnOff\":\"\"}", "", 1, ConsoleMessage.MessageLevel.LOG);
        WebChromeClient chrome = shadowWebView.getWebChromeClient();

        chrome.onConsoleMessage(pushOff);
        // The first switch only requests POST_NOTIFICATIONS; no toast appears until a result comes
        // back.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        assertNull(ShadowToast.getLatestToast());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("기기 권한 거부로 인해 푸시 알림을 받을 수 없습니다.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Once a rationale should be shown, the same switch shows the refusal toast straight away,
        // without any permission result being delivered.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        chrome.onConsoleMessage(pushOff);
        assertEquals("기기 권한 거부로 인해 푸시 알림을 받을 수 없습니다.", ShadowToast.getTextOfLatestToast());
        LogUtil.INSTANCE.setAppDebug(false);
    }

    private void assertOpens(String url, String action, String data) {
        // A true return means the WebView does not load the URL itself. The URL is passed as the
        // assertion message so a failure names the link.
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(url, action, started.getAction());
        assertEquals(url, data, started.getDataString());
    }

    @Test
    public void webPagesLoadInTheWebViewAndAboutBlankIsBlocked() {
        // Web links are taken over and loaded back into the same WebView. about:blank is also
        // consumed, but it starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/notice"));
        assertEquals("https://portal.example/notice", shadowWebView.getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void otherLinksGoToTheirApps() {
        assertOpens("https://files.example/app.apk", Intent.ACTION_VIEW, "https://files.example/app.apk");
        assertOpens("http://market.android.com/details?id=a.b", Intent.ACTION_VIEW, "http://market.android.com/details?id=a.b");
        assertOpens("kakaotalk://open", Intent.ACTION_VIEW, "kakaotalk://open");
        assertOpens("mailto:help@example.com", Intent.ACTION_SENDTO, "mailto:help@example.com");
        assertOpens("tel:0212345678", Intent.ACTION_DIAL, "tel:0212345678");
        // No app is installed in the test's package manager, so this intent: URL opens a store
        // search for its package= value: pname:com.example.pay.
        assertOpens("intent://pay#Intent;scheme=payapp;package=com.example.pay;end",
                Intent.ACTION_VIEW, "market://search?q=pname:com.example.pay");
    }

    @Test
    public void cardLinkOpensTheStoreOnlyWhenTheCardAppIsMissing() {
        String card = "mpocket.online.ansimclick://pay?x=1";
        // The card scheme opens its app's store page until that package is installed in the shadow
        // package manager. After that, the card URL itself is opened.
        assertOpens(card, Intent.ACTION_VIEW, "market://details?id=kr.co.samsungcard.mpocket");

        PackageInfo cardApp = new PackageInfo();
        cardApp.packageName = "kr.co.samsungcard.mpocket";
        shadowOf(activity.getPackageManager()).installPackage(cardApp);
        assertOpens(card, Intent.ACTION_VIEW, card);
    }
}
