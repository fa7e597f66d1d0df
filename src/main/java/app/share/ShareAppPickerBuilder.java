/*
 * Fluent builder that shows ShareAppPickerFragment as a dialog under a fixed tag, handing on the
 * style resource.
 */
package app.share;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ShareAppPickerBuilder {

    private static String FRAGMENT_TAG = "com.welredex.namesofallah.view.ShareAPpPickerBuilder_ShareAppPickerDialogFragment";
    private FragmentManager fragmentManager;
    private int styleResId;

    public ShareAppPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ShareAppPickerBuilder setStyleResId(int resId) {
        styleResId = resId;
        return this;
    }

    /**
     * Without a fragment manager it only logs an error and shows nothing.
     */
    public void show() {
        if (fragmentManager == null) {
            Log.e("ShareAppPickerBuilder",
                    "setFragmentManager() must be called.");
            return;
        }
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // Any fragment already under the tag is removed in the same transaction, so a repeat call
        // replaces the earlier picker; the transaction also goes on the back stack, so Back pops
        // it.
        Fragment prevFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }
        fragmentTransaction.addToBackStack(null);
        DialogFragment dialogFragment = ShareAppPickerFragment.newInstance(styleResId);
        dialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
    }
}
