/*
 * Collects color picker settings through chained setters, then in show builds a
 * ColorPickerFragment from them and displays it as a dialog. Only the fragment manager is
 * required. selectedIndex and styleResId stay 0 when their setters are not called. The style and
 * index travel in the fragment's argument Bundle, while the listener is set directly on the new
 * instance. A fixed tag lets each show replace a picker left from an earlier call.
 */
package app.share;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ColorPickerBuilder {
    
    private static String fragmentTag = "com.welredex.namesofallah.view.ColorPickerBuilder_ColorPickerDialogFragment";
    private FragmentManager fragmentManager;
    private ColorPickerFragment.ColorPickerListener listener;
    private Fragment targetFragment;
    private int selectedIndex;
    private int styleResId;
    
    public ColorPickerBuilder() {
        
    }
    
    public ColorPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }
    
    public ColorPickerBuilder setListener(ColorPickerFragment.ColorPickerListener listener) {
        this.listener = listener;
        return this;
    }
    
    public ColorPickerBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }
    
    public ColorPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }
    
    /**
     * Without a fragment manager nothing can be shown, so the call logs and returns. Otherwise one
     * transaction removes any fragment found under fragmentTag and records itself on the back
     * stack so Back reverses it. DialogFragment.show commits that transaction while adding the new
     * fragment under the same tag, so a repeated call replaces the earlier picker instead of
     * stacking a second one.
     */
    public void show() {
        if (fragmentManager == null) {
            Log.e("ColorPickerBuilder", "setFragmentManager() must be called.");
            return;
        }
    
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (previousFragment != null) {
            transaction.remove(previousFragment);
        }
        
        transaction.addToBackStack(null);
        
        // The index and style go into the fragment's arguments, which the framework keeps when it
        // recreates the fragment. The listener is attached to this instance only.
        ColorPickerFragment fragment = ColorPickerFragment.newInstance(styleResId, selectedIndex);
        
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, 0);
        }
        
        fragment.setListener(listener);
        
        fragment.show(transaction, fragmentTag);
    }
}
