/*
 * Robolectric tests of bookmarking from the list screen. Each tap on a card's favourite icon is
 * checked against the stored name data, the snackbar text and the floating button, which is gone
 * with no bookmarks and shows once one exists. The second test uses that button as a filter that
 * switches the list between the bookmarked names and all five.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferencesDataAccess;

import com.welredex.namesofallah.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BookmarkTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the favourite icon of the list card at the given child position; getChildAt counts
     * only cards that have been laid out, so position 0 is the first card on screen.
     */
    private static View favorite(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.fragment_list_recyclerview);
        return list.getChildAt(position).findViewById(R.id.cardview_large_favorite);
    }

    /**
     * Reads the stored favourite flag of the first name from the data access, so the check covers
     * what was saved and not only how the card looks.
     */
    private boolean saved() {
        return PreferencesDataAccess.getInstance(app).getNameDetails().get(0).favorite;
    }

    private static String snackbar(MainActivity main) {
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void bookmarkIsSavedAndItsRemovalCanBeUndone() throws Exception {
        MainActivity main = start();
        View fab = main.findViewById(R.id.fab);
        assertEquals(View.GONE, fab.getVisibility());

        favorite(main, 0).performClick();
        // Half a second of main-looper time lets the save, the snackbar and the button change land
        // before they are checked.
        idle(500);
        assertTrue(saved());
        assertEquals("الرحمن bookmarked", snackbar(main));
        assertEquals(View.VISIBLE, fab.getVisibility());

        favorite(main, 0).performClick();
        idle(500);
        assertFalse(saved());
        assertEquals("الرحمن removed from bookmarks", snackbar(main));
        // The check is only for not VISIBLE, so either way of hiding the button passes.
        assertTrue(fab.getVisibility() != View.VISIBLE);

        // The snackbar's undo action has to restore three things: the stored flag, the icon's
        // selected state and the visible button.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(500);
        assertTrue(saved());
        assertTrue(favorite(main, 0).isSelected());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void filterButtonTogglesTheBookmarkedNames() throws Exception {
        MainActivity main = start();
        favorite(main, 1).performClick();
        idle(500);
        RecyclerView list = main.findViewById(R.id.fragment_list_recyclerview);
        View fab = main.findViewById(R.id.fab);

        // With one name bookmarked, the first tap narrows the list to 1 item and shows the filled
        // bookmark icon; the second tap brings back all 5 names and the outline icon.
        fab.performClick();
        idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(((ImageView) fab).getDrawable()).getCreatedFromResId());

        fab.performClick();
        idle(500);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_bookmark_outline_white_24dp, shadowOf(((ImageView) fab).getDrawable()).getCreatedFromResId());
    }
}
