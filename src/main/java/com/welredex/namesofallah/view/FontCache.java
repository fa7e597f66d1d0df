package com.welredex.namesofallah.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from assets/fonts once and keeps it for the life of the process.
 */
public class FontCache {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized because the cache is a plain HashMap. A name maps to fonts/<name>.ttf, and
     * later calls return the same Typeface object.
     */
    public static synchronized Typeface loadTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            cache.put(name, typeface);
        }
        return typeface;
    }
}
