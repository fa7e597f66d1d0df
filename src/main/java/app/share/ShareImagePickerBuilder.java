/*
 * Fluent builder that shows ShareImagePickerFragment with a bitmap preview; show() needs both a
 * fragment manager and a bitmap, and otherwise logs an error and returns without showing anything.
 */
package app.share;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ShareImagePickerBuilder {

    private static String FRAGMENT_TAG = "com.welredex.namesofallah.view.SharePickerBuilder_ShareImagePickerDialogFragment";

    private FragmentManager fragmentManager;

    private Bitmap bitmap;

    private int styleResId;

    public ShareImagePickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ShareImagePickerBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareImagePickerBuilder setStyleResId(int resId) {
        styleResId = resId;
        return this;
    }

    public void show() {
        if (fragmentManager == null) {
            Log.e("ShareAppPickerBuilder",
                    "setFragmentManager() must be called.");
            return;
        }
        if (bitmap == null) {
            Log.e("ShareAppPickerBuilder",
                    "must provide a bitmap for image sharing");
            return;
        }
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // Any fragment already under the tag is removed in the same transaction, and the new one
        // goes on the back stack.
        Fragment prevFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }
        fragmentTransaction.addToBackStack(null);
        ShareImagePickerFragment dialogFragment = ShareImagePickerFragment.newInstance(styleResId);
        // The bitmap is set on the instance directly, while the style goes into the arguments
        // bundle.
        dialogFragment.setBitmap(bitmap);
        dialogFragment.show(fragmentTransaction, FRAGMENT_TAG);
    }
}
