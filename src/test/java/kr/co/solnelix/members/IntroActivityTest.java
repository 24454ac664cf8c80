/*
 * Runs IntroActivity under Robolectric against a MockWebServer and checks both exits from the
 * version check. The @Before stores the server's root URL in the members.baseUrl system property.
 * launchWith queues a successful reply carrying the given release number. StartApp.launch then
 * idles the main looper until the activity finishes or its dialog appears.
 */
package kr.co.solnelix.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.solnelix.members.dialog.OkCancelDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() {
        System.setProperty("members.baseUrl", server.url("/").toString());
    }

    private IntroActivity launchWith(int release) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":{\"resultcode\":\"1\"},\"desc\":{\"items\":"
                + "{\"apvr_version_name\":\"1.0." + (release - 100) + "\",\"apvr_version_number\":" + release + ",\"apvr_use_ny\":1}}}"));
        return StartApp.launch();
    }

    private void assertOpensThePortal(IntroActivity intro) {
        assertNull(StartApp.dialog(intro));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void currentReleaseOrAFailedCheckOpensThePortal() throws Exception {
        assertOpensThePortal(launchWith(100));
        // With the server shut down, the next launch cannot connect, so the failed callback runs
        // and the portal opens without a dialog.
        server.shutdown();
        assertOpensThePortal(StartApp.launch());
    }

    @Test
    public void newerReleaseAsksToUpdateAndOkOpensTheStore() throws Exception {
        IntroActivity intro = launchWith(101);
        OkCancelDialog dialog = StartApp.dialog(intro);
        assertEquals(intro.getString(R.string.update_title), StartApp.text(dialog, R.id.tvTitle));
        assertEquals(intro.getString(R.string.update_message), StartApp.text(dialog, R.id.tvContent));

        dialog.getView().findViewById(R.id.btnOk).performClick();
        // Idling runs whatever the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kr.co.solnelix.members", store.getDataString());
        assertTrue(intro.isFinishing());
    }
}
