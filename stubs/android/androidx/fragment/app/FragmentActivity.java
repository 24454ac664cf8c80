// Stand-in for androidx.fragment's FragmentActivity (an AAR that can't go on a Maven class path):
// an android.app.Activity whose support fragment manager is the framework's own.
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
