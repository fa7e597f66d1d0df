/*
 * Maps an integer color id in the range 0 to 15 onto the matching resource for each themed asset:
 * card and navigation header drawables, a plain color, icon and text color state lists, and a
 * theme style. Every one of these mappers sends id 3 and any unknown id to a nephritis resource,
 * so values outside the range fall back to it. Icon and sound ids are resolved by reflection on
 * static int fields named after the lowercased input, and the class also returns a font name by
 * index and tests language codes for right-to-left script.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.welredex.namesofallah.R;

import app.res.ColorIds;
import app.IconIds;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ThemeUtils {
    /**
     * Read through getFontName, so valid indices are 0 to 5; inserting or reordering entries
     * shifts the font that every existing index selects.
     */
    public final static String[] FONT_NAMES = {"Andalus", "Aljazeera", "Alyermook", "Maghribi", "Naskh-Medium", "Khalid"};

    /**
     * Lowercase two-letter language codes whose script runs right to left; isRtlLanguage matches
     * against them exactly.
     */
    private static final Set<String> RTL_LANGUAGES;
    static {
        final Set<String> languages = new HashSet<>();
        languages.add("ar"); // Arabic
        languages.add("dv"); // Divehi
        languages.add("fa"); // Persian
        languages.add("ha"); // Hausa
        languages.add("he"); // Hebrew
        // Both the current and the older codes for Hebrew and Yiddish are listed because older
        // Java Locale objects report iw and ji for them.
        languages.add("iw"); // Hebrew
        languages.add("ji"); // Yiddish
        languages.add("ps"); // Pashto
        languages.add("ur"); // Urdu
        languages.add("yi"); // Yiddish
        // Wrapped as unmodifiable so the set is fixed once this static initializer finishes.
        RTL_LANGUAGES = Collections.unmodifiableSet(languages);
    }

    /**
     * Picks the card header drawable for a color id, for example 9 gives card_header_belize_hole;
     * the cases are not in numeric order, with 3 near the end, so check every case when adding or
     * changing one.
     */
    public static Drawable getCardHeaderDrawable(Context context, int colorId) {
        int resId;
        switch (colorId) {
            case 15:
                resId = R.drawable.card_header_wet_asphalt;
                break;
            case 14:
                resId = R.drawable.card_header_asbestos;
                break;
            case 13:
                resId = R.drawable.card_header_wisteria;
                break;
            case 12:
                resId = R.drawable.card_header_amethyst;
                break;
            case 11:
                resId = R.drawable.card_header_pomegranate;
                break;
            case 10:
                resId = R.drawable.card_header_alizarin;
                break;
            case 9:
                resId = R.drawable.card_header_belize_hole;
                break;
            case 8:
                resId = R.drawable.card_header_peter_river;
                break;
            case 7:
                resId = R.drawable.card_header_pumpkin;
                break;
            case 6:
                resId = R.drawable.card_header_carrot;
                break;
            case 5:
                resId = R.drawable.card_header_orange;
                break;
            case 4:
                resId = R.drawable.card_header_sun_flower;
                break;
            case 2:
                resId = R.drawable.card_header_emerald;
                break;
            case 1:
                resId = R.drawable.card_header_green_sea;
                break;
            case 0:
                resId = R.drawable.card_header_turquoise;
                break;
            case 3:
                resId = R.drawable.card_header_nephritis;
                break;
            // The fallback resource is nav_header_nephritis, the same drawable
            // getNavHeaderDrawable returns for id 3 and unknown ids.
            default:
                resId = R.drawable.nav_header_nephritis;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Same id-to-palette mapping as getCardHeaderDrawable but returning the navigation header
     * variant; id 3 and unknown ids return early instead of passing through resId.
     */
    public static Drawable getNavHeaderDrawable(Context context, int colorId) {
        int resId;
        switch (colorId) {
            case 15:
                resId = R.drawable.nav_header_wet_asphalt;
                break;
            case 14:
                resId = R.drawable.nav_header_asbestos;
                break;
            case 13:
                resId = R.drawable.nav_header_wisteria;
                break;
            case 12:
                resId = R.drawable.nav_header_amethyst;
                break;
            case 11:
                resId = R.drawable.nav_header_pomegranate;
                break;
            case 10:
                resId = R.drawable.nav_header_alizarin;
                break;
            case 9:
                resId = R.drawable.nav_header_belize_hole;
                break;
            case 8:
                resId = R.drawable.nav_header_peter_river;
                break;
            case 7:
                resId = R.drawable.nav_header_pumpkin;
                break;
            case 6:
                resId = R.drawable.nav_header_carrot;
                break;
            case 5:
                resId = R.drawable.nav_header_orange;
                break;
            case 4:
                resId = R.drawable.nav_header_sun_flower;
                break;
            case 2:
                resId = R.drawable.nav_header_emerald;
                break;
            case 1:
                resId = R.drawable.nav_header_green_sea;
                break;
            case 0:
                resId = R.drawable.nav_header_turquoise;
                break;
            case 3:
                return ContextCompat.getDrawable(context, R.drawable.nav_header_nephritis);
            default:
                return ContextCompat.getDrawable(context, R.drawable.nav_header_nephritis);
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Returns a resolved ARGB color int, not a resource id, so the result can be applied directly;
     * for example 0 yields the turquoise color value and 99 the nephritis one.
     */
    public static int getColor(Context context, int colorId) {
        int resId;
        switch (colorId) {
            case 15:
                resId = R.color.wet_asphalt;
                break;
            case 14:
                resId = R.color.asbestos;
                break;
            case 13:
                resId = R.color.wisteria;
                break;
            case 12:
                resId = R.color.amethyst;
                break;
            case 11:
                resId = R.color.pomegranate;
                break;
            case 10:
                resId = R.color.alizarin;
                break;
            case 9:
                resId = R.color.belize_hole;
                break;
            case 8:
                resId = R.color.peter_river;
                break;
            case 7:
                resId = R.color.pumpkin;
                break;
            case 6:
                resId = R.color.carrot;
                break;
            case 5:
                resId = R.color.orange;
                break;
            case 4:
                resId = R.color.sun_flower;
                break;
            case 2:
                resId = R.color.emerald;
                break;
            case 1:
                resId = R.color.green_sea;
                break;
            case 0:
                resId = R.color.turquoise;
                break;
            case 3:
                return ContextCompat.getColor(context, R.color.nephritis);
            default:
                return ContextCompat.getColor(context, R.color.nephritis);
        }
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Returns the icon selector for the id, so icon tint can follow view state; id 3 and unknown
     * ids share the nephritis selector.
     */
    public static ColorStateList getIconColorStateList(Context context, int colorId) {
        int resId;
        switch (colorId) {
            case 15:
                resId = R.color.selector_icon_wet_asphalt;
                break;
            case 14:
                resId = R.color.selector_icon_asbestos;
                break;
            case 13:
                resId = R.color.selector_icon_wisteria;
                break;
            case 12:
                resId = R.color.selector_icon_amethyst;
                break;
            case 11:
                resId = R.color.selector_icon_pomegranate;
                break;
            case 10:
                resId = R.color.selector_icon_alizarin;
                break;
            case 9:
                resId = R.color.selector_icon_belize_hole;
                break;
            case 8:
                resId = R.color.selector_icon_peter_river;
                break;
            case 7:
                resId = R.color.selector_icon_pumpkin;
                break;
            case 6:
                resId = R.color.selector_icon_carrot;
                break;
            case 5:
                resId = R.color.selector_icon_orange;
                break;
            case 4:
                resId = R.color.selector_icon_sun_flower;
                break;
            case 2:
                resId = R.color.selector_icon_emerald;
                break;
            case 1:
                resId = R.color.selector_icon_green_sea;
                break;
            case 0:
                resId = R.color.selector_icon_turquoise;
                break;
            case 3:
                return ContextCompat.getColorStateList(context, R.color.selector_icon_nephritis);
            default:
                return ContextCompat.getColorStateList(context, R.color.selector_icon_nephritis);
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Ids 14 and 15 point at plain color resources rather than selectors, so ContextCompat returns
     * a list holding that one color for every state, while the other ids get stateful text
     * selectors.
     */
    public static ColorStateList getTextColorStateList(Context context, int colorId) {
        int resId;
        switch (colorId) {
            case 15:
                resId = R.color.wet_asphalt;
                break;
            case 14:
                resId = R.color.asbestos;
                break;
            case 13:
                resId = R.color.selector_text_wisteria;
                break;
            case 12:
                resId = R.color.selector_text_amethyst;
                break;
            case 11:
                resId = R.color.selector_text_pomegranate;
                break;
            case 10:
                resId = R.color.selector_text_alizarin;
                break;
            case 9:
                resId = R.color.selector_text_belize_hole;
                break;
            case 8:
                resId = R.color.selector_text_peter_river;
                break;
            case 7:
                resId = R.color.selector_text_pumpkin;
                break;
            case 6:
                resId = R.color.selector_text_carrot;
                break;
            case 5:
                resId = R.color.selector_text_orange;
                break;
            case 4:
                resId = R.color.selector_text_sun_flower;
                break;
            case 2:
                resId = R.color.selector_text_emerald;
                break;
            case 1:
                resId = R.color.selector_text_green_sea;
                break;
            case 0:
                resId = R.color.selector_text_turquoise;
                break;
            case 3:
                return ContextCompat.getColorStateList(context, R.color.selector_text_nephritis);
            default:
                return ContextCompat.getColorStateList(context, R.color.selector_text_nephritis);
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Returns a style resource id, not a resolved value, and needs no Context; for example 9 gives
     * ThemeBelizeHole and 42 falls to ThemeNephritis.
     */
    public static int getThemeStyle(int colorId) {
        switch (colorId) {
            case 15:
                return R.style.ThemeWetAsphalt;
            case 14:
                return R.style.ThemeAsbestos;
            case 13:
                return R.style.ThemeWisteria;
            case 12:
                return R.style.ThemeAmethyst;
            case 11:
                return R.style.ThemePomegranate;
            case 10:
                return R.style.ThemeAlizarin;
            case 9:
                return R.style.ThemeBelizeHole;
            case 8:
                return R.style.ThemePeterRiver;
            case 7:
                return R.style.ThemePumpkin;
            case 6:
                return R.style.ThemeCarrot;
            case 5:
                return R.style.ThemeOrange;
            case 4:
                return R.style.ThemeSunFlower;
            case 2:
                return R.style.ThemeEmerald;
            case 1:
                return R.style.ThemeGreenSea;
            case 0:
                return R.style.ThemeTurquoise;
            case 3:
                return R.style.ThemeNephritis;
            default:
                return R.style.ThemeNephritis;
        }
    }

    /**
     * Returns 0 both for an empty or null name and for a name with no matching field in IconIds,
     * so 0 means no icon was found.
     */
    public static int getIconIdByName(String iconName) {
        if (TextUtils.isEmpty(iconName))
            return 0;

        // Resolve the id from the static field named after the lowercased name
        Field field;
        try {
            field = IconIds.class.getDeclaredField(iconName.toLowerCase(Locale.ROOT));
            // Passing the field itself as the object argument works because Field.getInt ignores
            // that argument for a static field.
            return field.getInt(field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks the name up as a lowercased static int field of ColorIds, by the same reflection steps
     * as getIconIdByName, and returns 0 on empty input or any lookup failure.
     */
    public static int getSoundIdByName(String soundName) {
        if (TextUtils.isEmpty(soundName))
            return 0;

        Field field;
        try {
            field = ColorIds.class.getDeclaredField(soundName.toLowerCase(Locale.ROOT));
            // For an unknown name the result is 0, which is also a valid sound id, so it cannot be
            // told apart from a real 0.
            return field.getInt(field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The index must lie within 0 to 5, the length of FONT_NAMES; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFontName(int index) {
        return FONT_NAMES[index];
    }

    /**
     * Matching is exact and case-sensitive: ar returns true, but AR or a tagged form like ar-SA
     * returns false, and null returns false because a HashSet accepts null lookups.
     */
    public static boolean isRtlLanguage(String lang) {
        return RTL_LANGUAGES.contains(lang);
    }
}
