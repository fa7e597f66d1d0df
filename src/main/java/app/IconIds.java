/*
 * Holds the drawable ids of the five name pictures and their small versions as constants, so a
 * picture can be found from the image name stored with each name; the private constructor keeps
 * the holder from being instantiated.
 */
package app;

import com.welredex.namesofallah.R;

/**
 * Drawable ids of the name pictures, looked up by image name (ThemeUtils.getIconIdByName).
 */
public final class IconIds {

    private IconIds() {
    }

    public static final int name_1 = R.drawable.name_1;
    public static final int name_2 = R.drawable.name_2;
    public static final int name_3 = R.drawable.name_3;
    public static final int name_4 = R.drawable.name_4;
    public static final int name_5 = R.drawable.name_5;
    public static final int name_1_small = R.drawable.name_1_small;
    public static final int name_2_small = R.drawable.name_2_small;
    public static final int name_3_small = R.drawable.name_3_small;
    public static final int name_4_small = R.drawable.name_4_small;
    public static final int name_5_small = R.drawable.name_5_small;
}
