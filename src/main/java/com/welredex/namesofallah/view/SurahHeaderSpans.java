/*
 * Draws a "sura:aya" label onto a bitmap in the given typeface, size and dark grey, then wraps
 * that bitmap in an ImageSpan, so the marker sits in the passage text as a single image.
 */
package com.welredex.namesofallah.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ImageSpan;

/**
 * Builds the "sura:aya" marker drawn at the end of an Arabic passage.
 */
public class SurahHeaderSpans {

    public static ImageSpan getHeaderSpan(Context context, int sura, int aya, Typeface typeface,
            float textSize) {
        String text = sura + ":" + aya;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(Color.DKGRAY);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        // The width is the measured text rounded up plus one spare pixel, and the height runs from
        // ascent to descent; drawing at y = -ascent puts the baseline low enough that the tallest
        // glyph starts at the top edge.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return new ImageSpan(context, bitmap);
    }
}
