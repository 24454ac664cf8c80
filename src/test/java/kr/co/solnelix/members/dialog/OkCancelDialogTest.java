/*
 * Shows OkCancelDialog over a MainActivity and checks its texts, and that each button calls only
 * its own listener, passing the clicked view. show builds the dialog with listeners that store the
 * view they receive. It then idles the main looper so the fragment transaction runs, and returns
 * the dialog's view.
 */
package kr.co.solnelix.members.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kr.co.solnelix.members.MainActivity;
import kr.co.solnelix.members.R;

@RunWith(RobolectricTestRunner.class)
public class OkCancelDialogTest {
    /**
     * These fields are set up afresh for each test, because JUnit creates a new instance per test
     * method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AtomicReference<View> confirmed = new AtomicReference<>();
    private final AtomicReference<View> cancelled = new AtomicReference<>();

    private View show() {
        OkCancelDialog dialog = OkCancelDialog.Companion.newInstance(activity, "안내", 0, "계속할까요?", false,
                confirmed::set, cancelled::set);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    @Test
    public void showsItsTextAndOkDismissesAndConfirms() {
        View layout = show();
        assertEquals("안내", ((TextView) layout.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("계속할까요?", ((TextView) layout.findViewById(R.id.tvContent)).getText().toString());

        layout.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(layout.findViewById(R.id.btnOk), confirmed.get());
        assertNull(cancelled.get());
        // After OK, no fragment is found under the class-name tag, so OK also dismisses the
        // dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag(OkCancelDialog.class.getName()));
    }

    @Test
    public void cancelCallsTheCancelListener() {
        View layout = show();
        // No idle is needed here: the cancel listener runs during the click itself.
        layout.findViewById(R.id.btnCancel).performClick();
        assertSame(layout.findViewById(R.id.btnCancel), cancelled.get());
        assertNull(confirmed.get());
    }
}
