package kr.co.solnelix.members;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.solnelix.members.dialog.OkCancelDialog;

/**
 * The README's start command, not one of the tests: launches the app under Robolectric as the launcher would and
 * prints what a user sees. Run by name: mvn test -Dtest=StartApp -Dmembers.baseUrl=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Builds IntroActivity and idles the main looper until the version check has answered (at most 15 s). */
    static IntroActivity launch() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15_000;
        while (!intro.isFinishing() && dialog(intro) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return intro;
    }

    static OkCancelDialog dialog(Activity activity) {
        return (OkCancelDialog) activity.getFragmentManager().findFragmentByTag(OkCancelDialog.class.getName());
    }

    static String text(OkCancelDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws InterruptedException {
        IntroActivity intro = launch();
        OkCancelDialog dialog = dialog(intro);
        Intent next = shadowOf(intro).getNextStartedActivity();
        if (dialog != null) {
            System.out.println("[dialog] " + text(dialog, R.id.tvTitle) + "\n  " + text(dialog, R.id.tvContent)
                    + "\n  [" + text(dialog, R.id.btnCancel) + "] [" + text(dialog, R.id.btnOk) + "]");
        } else if (next != null) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            WebView webView = main.findViewById(R.id.webView);
            System.out.println("[portal] " + shadowOf(webView).getLastLoadedUrl()
                    + "\n  user agent: " + webView.getSettings().getUserAgentString());
        } else {
            System.out.println("[intro] the version check has not answered");
        }
    }
}
