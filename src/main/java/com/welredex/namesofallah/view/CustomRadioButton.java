/*
 * Radio button that is either built in code, with fixed layout parameters, horizontal padding,
 * text size and colour, or inflated from XML with an optional fontName attribute. Custom typefaces
 * go through setFont, which loads them via FontCache. setButtonColor tints the button with one
 * colour for every state.
 */
package com.welredex.namesofallah.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.welredex.namesofallah.R;

public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context) {
        super(context);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);

        int padding = (int) getResources().getDimension(R.dimen.padding_32dp);
        setPadding(padding, 0, padding, 0);

        // The plain setTextSize call takes scaled pixels, so this is 38sp.
        setTextSize(38);
        setTextColor(ContextCompat.getColor(getContext(), R.color.black_55));
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttribute(attrs);
    }

    private void applyFontAttribute(AttributeSet attrs) {
        // In the layout editor the font lookup is skipped and the default typeface stays.
        if (!isInEditMode()) {

            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomRadioButton, 0, 0);
            String fontName = a.getString(R.styleable.CustomRadioButton_fontName);
            a.recycle();
            if (fontName != null) {
                setFont(fontName);
            }
        }
    }

    public void setButtonColor(int color) {
        // An empty state set matches any state, so this one-entry list gives the same tint whether
        // the button is checked, pressed or idle.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{color});

        // The platform tint setter exists from Lollipop on. Older versions use the support variant
        // provided by AppCompatRadioButton.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setButtonTintList(colorStateList);
        } else {
            setSupportButtonTintList(colorStateList);
        }
    }

    public void setFont(String fontAssetName) {
        Typeface typeface = FontCache.loadTypeface(getContext(), fontAssetName);
        setTypeface(typeface);
    }
}
