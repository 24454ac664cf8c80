/*
 * Delivers FCM-style pushes to AppFirebaseMessagingService and checks the notifications it posts.
 * deliver builds a MESSAGING_EVENT intent with from, title and body extras, and the base class's
 * onStartCommand turns those extras into a RemoteMessage. A sender equal to app_fcm_project_id
 * yields one notification in a channel named flavor_name, which opens IntroActivity when tapped.
 * The sender "999" posts nothing. onNewToken is checked through the page bridge's getToken.
 */
package kr.co.solnelix.members.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.solnelix.members.IntroActivity;
import kr.co.solnelix.members.MainActivity;
import kr.co.solnelix.members.R;
import kr.co.solnelix.members.webview.JavaScriptInterface;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    private void deliver(String from) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", from).putExtra("title", "주차 안내").putExtra("body", "입차되었습니다.");
        // startCommand calls onStartCommand, which hands the extras to onMessageReceived and then
        // calls stopSelf with this startId.
        Robolectric.buildService(AppFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void pushFromTheProjectPostsANotificationThatOpensTheIntro() {
        deliver(context.getString(R.string.app_fcm_project_id));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("주차 안내", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("입차되었습니다.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.flavor_name),
                notifications.getNotificationChannel(notification.getChannelId()).getName());
        // getSavedIntent returns the intent the PendingIntent wraps, so the tap target can be
        // checked without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushFromAnotherSenderPostsNothing() {
        deliver("999");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsWhatThePageGets() {
        // The token passed to onNewToken ends up where MainActivity's bridge reads it, so a newly
        // built activity returns it in getToken's JSON.
        Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken("new-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webView))
                .getJavascriptInterface("MEMBERS");
        assertTrue(bridge.getToken().startsWith("{\"token\":\"new-token\""));
    }
}
