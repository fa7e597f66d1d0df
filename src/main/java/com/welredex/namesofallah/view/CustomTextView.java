/*
 * TextView that takes its typeface from the fontName XML attribute, loaded through FontCache,
 * except in the layout editor.
 */
package com.welredex.namesofallah.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welredex.namesofallah.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttribute(attrs);
    }

    private void applyFontAttribute(AttributeSet attrs) {
        if (!isInEditMode()) {

            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
            if (a != null) {
                int count = a.getIndexCount();
                // The count covers every attribute of the CustomTextView styleable set on the tag.
                // When it is zero, setFont is never called and the default typeface stays.
                if (count > 0) {
                    String fontName = a.getString(R.styleable.CustomTextView_fontName);
                    setFont(fontName);
                }
            }

            a.recycle();
        }
    }

    public void setFont(String fontAssetName) {
        Typeface typeface = FontCache.loadTypeface(getContext(), fontAssetName);
        setTypeface(typeface);
    }
}
