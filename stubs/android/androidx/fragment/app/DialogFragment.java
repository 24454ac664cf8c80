// Stand-in for androidx.fragment's DialogFragment (an AAR that can't go on a Maven class path):
// the framework's android.app.DialogFragment.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
