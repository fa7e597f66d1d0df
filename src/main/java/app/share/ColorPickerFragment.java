/*
 * Shows a dialog with a fixed set of sixteen color buttons, highlights one, and on OK reports the
 * chosen button's position to a listener. The style resource and starting index arrive through the
 * Bundle built by newInstance and are read in onCreate, which runs before onCreateDialog builds
 * the view. Button clicks go through selectIndex, which keeps selectedIndex and lastSelectedIndex
 * in step with the buttons' selected state. Cancel, or any pause of the fragment, closes the
 * dialog without calling the listener.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welredex.namesofallah.R;
import com.welredex.namesofallah.view.CustomColorButton;

import java.util.ArrayList;

public class ColorPickerFragment extends DialogFragment {
    
    /**
     * Argument keys. newInstance writes them and onCreate reads them, so both must use these same
     * constants.
     */
    private static final String BUNDLE_SELECTED_INDEX = "ColorPickerFragment_selectedIndex";
    private static final String BUNDLE_STYLE_RES_ID = "ColorPickerFragment_styleResId";
    
    private ColorPickerListener listener;
    /**
     * Position in colorButtons that OK reports. It starts as the argument value and changes on
     * each button click.
     */
    private int selectedIndex;
    /**
     * Position of the button currently drawn as selected, or -1 before any has been. selectIndex
     * uses it to clear the old highlight.
     */
    private int lastSelectedIndex;
    private int styleResId;
    /**
     * Buttons in the order onCreateDialog adds them. A button's position here is the index the
     * listener receives, from 0 for turquoise to 15 for wetAsphalt.
     */
    private ArrayList<CustomColorButton> colorButtons;
    
    /**
     * Shared by every button. The index is parsed from the clicked view's tag, so each button's
     * tag must be a decimal string equal to its position in colorButtons; otherwise the wrong
     * button is highlighted or parsing throws.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.valueOf((String) v.getTag());
            selectIndex(index);
        }
    };
    
    /**
     * The style and index are kept in the arguments rather than fields so they survive recreation.
     * The no-argument constructor alone would leave both at 0.
     */
    public static ColorPickerFragment newInstance(int styleResId, int selectedIndex) {
        final ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_SELECTED_INDEX, selectedIndex);
        args.putInt(BUNDLE_STYLE_RES_ID, styleResId);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Dismisses whenever the fragment pauses, so the dialog does not stay up after the screen
     * loses focus. Any exception from dismiss is swallowed so pausing itself never fails.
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
     * styleResId was already read in onCreate. A value of 0 makes AlertDialog.Builder fall back to
     * the default alert dialog theme of the activity.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleResId);
        
        // Set the dialog title
        builder.setTitle(R.string.color);
        
        
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog supplies the container once the view
        // is set.
        View rootView = inflater.inflate(R.layout.dialog_color, null);
        builder.setView(rootView);
        
        // Inflate and populate color buttons
        colorButtons = new ArrayList<>();
        
        // Each lookup expects a CustomColorButton with this id in the layout. The add order below
        // fixes the index each color maps to, so reordering these blocks changes what the listener
        // receives.
        CustomColorButton turquoise = rootView.findViewById(R.id.dialog_color_button_turquoise);
        turquoise.setOnClickListener(buttonClickListener);
        colorButtons.add(turquoise);
        
        CustomColorButton greenSea = rootView.findViewById(R.id.dialog_color_button_green_sea);
        greenSea.setOnClickListener(buttonClickListener);
        colorButtons.add(greenSea);
        
        CustomColorButton emerald = rootView.findViewById(R.id.dialog_color_button_emerald);
        emerald.setOnClickListener(buttonClickListener);
        colorButtons.add(emerald);
        
        CustomColorButton nephritis = rootView.findViewById(R.id.dialog_color_button_nephritis);
        nephritis.setOnClickListener(buttonClickListener);
        colorButtons.add(nephritis);
        
        CustomColorButton sunflower = rootView.findViewById(R.id.dialog_color_button_sunflower);
        sunflower.setOnClickListener(buttonClickListener);
        colorButtons.add(sunflower);
        
        CustomColorButton orange = rootView.findViewById(R.id.dialog_color_button_orange);
        orange.setOnClickListener(buttonClickListener);
        colorButtons.add(orange);
        
        CustomColorButton carrot = rootView.findViewById(R.id.dialog_color_button_carrot);
        carrot.setOnClickListener(buttonClickListener);
        colorButtons.add(carrot);
        
        CustomColorButton pumpkin = rootView.findViewById(R.id.dialog_color_button_pumpkin);
        pumpkin.setOnClickListener(buttonClickListener);
        colorButtons.add(pumpkin);
        
        CustomColorButton peterRiver = rootView.findViewById(R.id.dialog_color_button_peter_river);
        peterRiver.setOnClickListener(buttonClickListener);
        colorButtons.add(peterRiver);
        
        CustomColorButton belizeHole = rootView.findViewById(R.id.dialog_color_button_belize_hole);
        belizeHole.setOnClickListener(buttonClickListener);
        colorButtons.add(belizeHole);
        
        CustomColorButton alizarin = rootView.findViewById(R.id.dialog_color_button_alizarin);
        alizarin.setOnClickListener(buttonClickListener);
        colorButtons.add(alizarin);
        
        CustomColorButton pomegranate = rootView.findViewById(R.id.dialog_color_button_pomegranate);
        pomegranate.setOnClickListener(buttonClickListener);
        colorButtons.add(pomegranate);
        
        CustomColorButton amethyst = rootView.findViewById(R.id.dialog_color_button_amethyst);
        amethyst.setOnClickListener(buttonClickListener);
        colorButtons.add(amethyst);
        
        CustomColorButton wisteria = rootView.findViewById(R.id.dialog_color_button_wisteria);
        wisteria.setOnClickListener(buttonClickListener);
        colorButtons.add(wisteria);
        
        CustomColorButton asbestos = rootView.findViewById(R.id.dialog_color_button_asbestos);
        asbestos.setOnClickListener(buttonClickListener);
        colorButtons.add(asbestos);
        
        CustomColorButton wetAsphalt = rootView.findViewById(R.id.dialog_color_button_wet_asphalt);
        wetAsphalt.setOnClickListener(buttonClickListener);
        colorButtons.add(wetAsphalt);
        
        // Set up the buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener may be unset, and then OK only closes. It receives the last clicked
                // index, or the initial one if nothing was clicked.
                if (listener != null)
                    listener.onColorSelected(selectedIndex);
                dialog.dismiss();
            }
        });
        // Cancel only closes. selectedIndex may already reflect clicks, but it is not reported.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        
        // Set selected index.
        AlertDialog alertDialog = builder.create();
        // This runs after all buttons are added so the initial choice shows as selected.
        // lastSelectedIndex is still -1 from onCreate at this point.
        selectIndex(selectedIndex);
        
        return alertDialog;
    }
    
    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }
    
    /**
     * Stores index as the current choice and repaints only when it differs from the highlighted
     * button. Example: opened with 3, the first call selects button 3 and sets lastSelectedIndex
     * to 3. A click on 7 then selects 7, clears 3 and stores 7, and a second click on 7 changes
     * nothing. index must lie within 0 to 15 or ArrayList.get throws, and colorButtons must exist,
     * so this works only after onCreateDialog.
     */
    public void selectIndex(int index) {
        this.selectedIndex = index;
        
        if (index != lastSelectedIndex) {
            
            // Set button state as selected.
            colorButtons.get(index).setSelected(true);
            
            // Skipped on the first call, where -1 means no button was highlighted yet.
            if (lastSelectedIndex > -1) {
                // Set previous button state as not selected.
                colorButtons.get(lastSelectedIndex).setSelected(false);
            }
            
            lastSelectedIndex = this.selectedIndex;
        }
    }
    
    /**
     * Runs before onCreateDialog, so the fields hold the arguments by the time the dialog and its
     * first highlight are built. lastSelectedIndex is reset to -1 on each creation so the new
     * buttons start unhighlighted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract the dialog arguments
        Bundle args = getArguments();
        // Missing arguments or keys leave selectedIndex and styleResId at 0.
        if (args != null) {
            if (args.containsKey(BUNDLE_SELECTED_INDEX)) {
                selectedIndex = args.getInt(BUNDLE_SELECTED_INDEX, 0);
            }
            if (args.containsKey(BUNDLE_STYLE_RES_ID)) {
                styleResId = args.getInt(BUNDLE_STYLE_RES_ID, 0);
            }
        }
        
        // Set defaults
        lastSelectedIndex = -1;
    }
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
    
    /**
     * Supplied through setListener. It receives the position in colorButtons, from 0 to 15.
     */
    public interface ColorPickerListener {
        // called when color is picked
        void onColorSelected(int index);
    }
}
