/*
 * Gathers font picker settings through chained setters and, in show, opens a FontPickerFragment
 * built from them. The font names, primary color, style and starting index go into the fragment's
 * arguments, while the listener is set on the instance. Unset ints stay 0. fonts must be set
 * before show, since the fragment loops over it to build one option per entry.
 */
package app.share;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FontPickerBuilder {
    
    private static String fragmentTag = "com.welredex.namesofallah.view.FontPickerBuilder_FontPickerDialogFragment";
    private FontPickerFragment.FontPickerListener listener;
    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private int selectedIndex;
    private int primaryColor;
    private int styleResId;
    /**
     * Font names passed on to the fragment. Their order defines the indices the listener receives,
     * and selectedIndex must be a valid position in this array.
     */
    private String[] fonts;
    
    public FontPickerBuilder() {
        
    }
    
    public FontPickerBuilder setFonts(String[] fonts) {
        this.fonts = fonts;
        return this;
    }
    
    public FontPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }
    
    public FontPickerBuilder setListener(FontPickerFragment.FontPickerListener listener) {
        this.listener = listener;
        return this;
    }
    
    public FontPickerBuilder setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }
    
    public FontPickerBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }
    
    public FontPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }
    
    /**
     * Returns after logging if no fragment manager was given. Otherwise one transaction removes
     * any earlier picker under fragmentTag and joins the back stack. DialogFragment.show commits
     * it while adding the new fragment under the same tag.
     */
    public void show() {
        if (fragmentManager == null) {
            Log.e("FontPickerBuilder", "setFragmentManager() must be called.");
            return;
        }
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previousFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (previousFragment != null) {
            transaction.remove(previousFragment);
        }
        
        transaction.addToBackStack(null);
        
        FontPickerFragment fragment = FontPickerFragment.newInstance(styleResId, fonts, primaryColor, selectedIndex);
        
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, 0);
        }
        
        fragment.setListener(listener);
        
        fragment.show(transaction, fragmentTag);
    }
}
