/*
 * Shows a dialog with one radio option per font name, each rendering the same sample text in that
 * font, and reports the checked option's position on OK. Style, fonts, color and starting index go
 * into the Bundle in newInstance and are read back in onCreate before onCreateDialog uses them.
 * onStart then widens the dialog window to full width. Cancel, and any pause of the fragment,
 * close the dialog without reporting.
 */
package app.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welredex.namesofallah.R;
import com.welredex.namesofallah.view.CustomRadioButton;

public class FontPickerFragment extends DialogFragment {
    
    private static final String BUNDLE_SELECTED_INDEX = "FontPickerFragment_selectedIndex";
    private static final String BUNDLE_STYLE_RES_ID = "FontPickerFragment_styleResId";
    private static final String BUNDLE_FONTS = "FontPickerFragment_fonts";
    private static final String BUNDLE_PRIMARY_COLOR = "FontPickerFragment_primaryColor";
    
    private FontPickerListener listener;
    private int selectedIndex;
    private int styleResId;
    private int primaryColor;
    private String[] fonts;
    
    /**
     * fonts must be non-null and selectedIndex a valid position in it, because onCreateDialog
     * loops over the array and checks the child at that index.
     */
    public static FontPickerFragment newInstance(int styleResId, String[] fonts, int primaryColor, int selectedIndex) {
        final FontPickerFragment fragment = new FontPickerFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_SELECTED_INDEX, selectedIndex);
        args.putInt(BUNDLE_STYLE_RES_ID, styleResId);
        args.putStringArray(BUNDLE_FONTS, fonts);
        args.putInt(BUNDLE_PRIMARY_COLOR, primaryColor);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Closes the dialog whenever the fragment pauses and ignores any exception dismiss throws.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        try {
            dismiss();
        } catch (Exception ign) {
            // ignore
        }
    }
    
    /**
     * The dialog exists here because onCreateDialog ran earlier. Full width gives each sample row
     * the whole screen width, while the height still follows the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        requireDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleResId);
        
        // Set the dialog title
        builder.setTitle(R.string.font);
        
        RadioGroup group = new RadioGroup(getContext());
        // The 8dp dimension is converted to pixels and truncated. The sides get twice that, 16dp,
        // and top and bottom get 8dp.
        final int padding = (int) getResources().getDimension(R.dimen.padding_8dp);
        group.setPadding(padding * 2, padding, padding * 2, padding);
        
        // Buttons are added in fonts order, so child i of the group shows fonts[i]. After the loop
        // the child at selectedIndex is checked; an index outside 0 to fonts.length - 1 gives no
        // child, and the call on it fails. Example: three fonts with selectedIndex 1 check the
        // second row.
        for (String font : fonts) {
            CustomRadioButton button = new CustomRadioButton(getContext());
            button.setFont(font);
            button.setText(getString(R.string.ar_rahman));
            button.setButtonColor(primaryColor);
            group.addView(button);
        }
        
        ((RadioButton) group.getChildAt(selectedIndex)).setChecked(true);
        
        builder.setView(group);
        
        // Set up the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked button is found from the id the group reports, then converted back
                // into its position with indexOfChild, which matches its font's position in fonts.
                // With three fonts and the last row checked, the listener receives 2.
                int checkedId = group.getCheckedRadioButtonId();
                View checkedRadio = group.findViewById(checkedId);
                selectedIndex = group.indexOfChild(checkedRadio);
                // The listener is called without a null check, so setListener must have been
                // called before OK is pressed.
                listener.onFontSelected(selectedIndex);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        
        // Create the AlertDialog object and return it
        return builder.create();
    }
    
    public void setListener(FontPickerListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract the dialog arguments
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(BUNDLE_SELECTED_INDEX)) {
                selectedIndex = args.getInt(BUNDLE_SELECTED_INDEX, 0);
            }
            if (args.containsKey(BUNDLE_STYLE_RES_ID)) {
                styleResId = args.getInt(BUNDLE_STYLE_RES_ID, 0);
            }
            if (args.containsKey(BUNDLE_PRIMARY_COLOR)) {
                primaryColor = args.getInt(BUNDLE_PRIMARY_COLOR, 0);
            }
            // If the key is missing, fonts stays null and onCreateDialog throws in its loop.
            if (args.containsKey(BUNDLE_FONTS)) {
                fonts = args.getStringArray(BUNDLE_FONTS);
            }
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
    
    public interface FontPickerListener {
        // called when font is picked
        void onFontSelected(int index);
    }
}
