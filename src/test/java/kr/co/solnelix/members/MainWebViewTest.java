package kr.co.solnelix.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewTest {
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

    private void assertOpens(String url, String action, String data) {
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(url, action, started.getAction());
        assertEquals(url, data, started.getDataString());
    }

    @Test
    public void webPagesLoadInTheWebViewAndAboutBlankIsBlocked() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/notice"));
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
        assertOpens("intent://pay#Intent;scheme=payapp;package=com.example.pay;end",
                Intent.ACTION_VIEW, "market://search?q=pname:com.example.pay");
    }

    @Test
    public void cardLinkOpensTheStoreOnlyWhenTheCardAppIsMissing() {
        String card = "mpocket.online.ansimclick://pay?x=1";
        assertOpens(card, Intent.ACTION_VIEW, "market://details?id=kr.co.samsungcard.mpocket");

        PackageInfo cardApp = new PackageInfo();
        cardApp.packageName = "kr.co.samsungcard.mpocket";
        shadowOf(activity.getPackageManager()).installPackage(cardApp);
        assertOpens(card, Intent.ACTION_VIEW, card);
    }
}
