/*
 * Robolectric tests of browsing: list and grid cards, the right-to-left Arabic layout, the detail
 * screen with its passages, and the name sounds. Settings are written to the default shared
 * preferences before start(), so the app reads them when it launches. Each test begins at the
 * launcher. Screens the app opens are recorded as intents and then launched by hand through
 * follow(), which is how a test reaches the detail screen.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.SoundPlayer;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welredex.namesofallah.activity.DetailActivity;
import com.welredex.namesofallah.activity.MainActivity;
import com.welredex.namesofallah.view.FontCache;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class BrowseTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every data source gets a 1000 ms clip with no preparation delay, so the shadow player
     * accepts any name sound and can report that it is playing.
     */
    @Before
    public void prepareSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Returns the child of the given recycler at a position; this works only for items that have
     * already been laid out.
     */
    private static View card(MainActivity main, int recycler, int position) {
        return ((RecyclerView) main.findViewById(recycler)).getChildAt(position);
    }

    /**
     * Reads SoundPlayer's private static mediaPlayer field by reflection to get the player that
     * the play buttons started.
     */
    private static MediaPlayer playing() throws Exception {
        Field player = SoundPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void listCardShowsNameMeaningAndPictureInTheChosenFontAndColour() throws Exception {
        // Colour index 5 and font index 2 should show as the orange card header and the Alyermook
        // font, both checked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("color_index", 5).putInt("font_index", 2).commit();
        View card = card(start(), R.id.fragment_list_recyclerview, 0);

        TextView name = card.findViewById(R.id.cardview_large_name);
        assertEquals("الرحمن", name.getText().toString());
        // assertSame holds because FontCache returns the one Typeface it loaded for each font
        // name.
        assertSame(FontCache.loadTypeface(app, "Alyermook"), name.getTypeface());
        assertEquals("Ar-Rahman", ((TextView) card.findViewById(R.id.cardview_large_transliteration)).getText().toString());
        assertEquals("The Most Gracious", ((TextView) card.findViewById(R.id.cardview_large_meaning)).getText().toString());
        ImageView picture = card.findViewById(R.id.cardview_large_image);
        // The picture is loaded on a background thread, so the test keeps idling until a drawable
        // appears.
        until(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertEquals(R.drawable.card_header_orange, shadowOf(
                card.findViewById(R.id.cardview_large_image_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void arabicListRunsRightToLeftAndHidesTheTransliteration() throws Exception {
        // The ar locale has to make the window right-to-left, hide the transliteration and show
        // the meaning in Arabic.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefs_locale", "ar").commit();
        MainActivity main = start();
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        View card = card(main, R.id.fragment_list_recyclerview, 0);
        assertEquals(View.GONE, card.findViewById(R.id.cardview_large_transliteration).getVisibility());
        assertEquals("واسع الرحمة", ((TextView) card.findViewById(R.id.cardview_large_meaning)).getText().toString());
    }

    @Test
    public void drawerOpensTheGridAndItsPictureOpensTheDetail() throws Exception {
        MainActivity main = start();
        // Choosing the grid in the drawer also saves navigation index 1, which is checked below.
        drawer(main, R.id.nav_grid);
        idle(1000);

        View card = card(main, R.id.fragment_grid_recyclerview, 1);
        assertEquals("الرحيم", ((TextView) card.findViewById(R.id.cardview_small_name)).getText().toString());
        ImageView picture = card.findViewById(R.id.cardview_small_image);
        until(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("navigation_index", 0));

        // A click on the card is only recorded as a DetailActivity intent; Robolectric does not
        // launch it.
        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void detailShowsEachPassageWithItsMarkerAndTranslation() throws Exception {
        MainActivity main = start();
        card(main, R.id.fragment_list_recyclerview, 0).performClick();
        // follow() launches the recorded intent by hand, so the detail screen gets exactly what
        // the list sent.
        DetailActivity detail = follow(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        idle(500);

        assertEquals("الرحمن", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.header_image)).getDrawable());
        RecyclerView passages = detail.findViewById(R.id.activity_detail_recyclerview);
        // Three items: the header row at 0, which carries the transliteration, and two passage
        // rows; the row at 2 holds the 59:22 passage.
        assertEquals(3, passages.getAdapter().getItemCount());
        assertEquals("Ar-Rahman", ((TextView) passages.getChildAt(0).findViewById(R.id.header_transliteration)).getText().toString());
        View row = passages.getChildAt(2);
        TextView arabic = row.findViewById(R.id.passage_arabic);
        assertTrue(arabic.getText().toString().startsWith("نص الآية 59:22"));
        // The Arabic text holds exactly one ImageSpan, the drawn sura:aya marker, while the
        // translation gives the reference as plain text in parentheses.
        assertEquals(1, ((Spanned) arabic.getText()).getSpans(0, arabic.length(), ImageSpan.class).length);
        assertEquals("Yusuf Ali translation of 59:22 (placeholder) (59:22)",
                ((TextView) row.findViewById(R.id.passage_translation)).getText().toString());
        assertEquals("Yusuf Ali", ((TextView) row.findViewById(R.id.passage_translator)).getText().toString());
    }

    @Test
    public void translationNoneShowsTheArabicOnly() throws Exception {
        // Choosing the ar.arabic edition means no translation: the Arabic text stays and the
        // translation view is gone.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("passages_translation", "ar.arabic").commit();
        MainActivity main = start();
        card(main, R.id.fragment_list_recyclerview, 0).performClick();
        DetailActivity detail = follow(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        idle(500);

        // Child 1 is the first passage row, right after the header.
        View row = ((RecyclerView) detail.findViewById(R.id.activity_detail_recyclerview)).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.passage_arabic).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.passage_translation).getVisibility());
    }

    @Test
    public void playButtonsPlayTheNamesSound() throws Exception {
        MainActivity main = start();
        View card = card(main, R.id.fragment_list_recyclerview, 1);
        // The card's play button starts the shared player; 100 ms of idling lets it prepare and
        // begin playing.
        card.findViewById(R.id.cardview_large_play).performClick();
        idle(100);
        assertTrue(playing().isPlaying());

        card.performClick();
        DetailActivity detail = follow(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        // List playback is stopped first, so the isPlaying check afterwards shows that the detail
        // screen's button started it again.
        SoundPlayer.getInstance().stopPlayback();
        detail.findViewById(R.id.fab).performClick();
        idle(100);
        assertTrue(playing().isPlaying());
    }
}
