/*
 * Tests of the data layer with no screens involved: the fallback language, bookmarks shared across
 * languages, a start with no data assets, the lookup of sounds and pictures by name, and the image
 * saver's failure cases. Because Host clears the static data-access instance before each test,
 * every test builds its own PreferencesDataAccess.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameDetail;
import app.ui.ImageSaver;
import app.ui.ThemeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceLanguageWithoutDataFallsBackToEnglish() {
        // French has no data, so getLocale falls back to en; the device locale is put back in
        // finally so later tests do not run in French.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            assertEquals("en", PreferencesDataAccess.getInstance(app).getLocale());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void bookmarkHoldsInEveryLanguageAndEachLanguageListsItsOwnNames() {
        PreferencesDataAccess data = (PreferencesDataAccess) PreferencesDataAccess.getInstance(app);
        // Name id 3 is at list index 2. Its bookmark stays set after switching to ar, and the
        // favourite count is still 1.
        data.setNameState(3, true);
        NameDetail english = data.getNameDetails().get(2);
        data.setLocale("ar");
        NameDetail arabic = data.getNameDetails().get(2);

        assertEquals(5, data.getNameDetails().size());
        assertTrue(english.favorite && arabic.favorite);
        assertEquals(1, data.getFavoriteCount());
        assertEquals("The King", english.meaning);
        assertEquals("مالك كل شيء", arabic.meaning);
        assertEquals("59:23,20:114", arabic.passageReferences);
    }

    @Test
    public void missingDataAssetsLeaveEmptyTablesInsteadOfFailingTheStart() {
        // The wrapper serves the system's assets, which have none of the app's data files, and
        // returns itself as the application context so getInstance builds on the wrapper.
        Context bare = new ContextWrapper(app) {
            @Override public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
            @Override public Context getApplicationContext() {
                return this;
            }
        };
        DataAccess data = PreferencesDataAccess.getInstance(bare);
        assertTrue(data.getNameDetails().isEmpty());
        // With no data, a passage object still comes back, and its text is null.
        assertNull(data.getPassage("en.yusufali", 59, 22).text);
    }

    @Test
    public void soundsAndPicturesAreFoundByTheirDataNames() {
        // A data name maps to its resource id. The mixed-case "Name_2_small" still finds
        // name_2_small, while a bare number or null gives 0.
        assertEquals(R.raw.name_3, ThemeUtils.getSoundIdByName("name_3"));
        assertEquals(R.drawable.name_2_small, ThemeUtils.getIconIdByName("Name_2_small"));
        assertEquals(0, ThemeUtils.getIconIdByName("2"));
        assertEquals(0, ThemeUtils.getSoundIdByName(null));
    }

    @Test
    public void imageThatIsMissingOrCannotBeWrittenLeavesNoRowInPictures() {
        // A null bitmap makes saveImage return null.
        assertNull(ImageSaver.saveImage(app, null, "n", "n.png", "d", "image/png"));
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The stream registered for row 2 fails on close, as it would with full storage, so the
        // second save must fail.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), new OutputStream() {
                    @Override public void write(int b) { }
                    @Override public void close() throws IOException {
                        throw new IOException("storage full");
                    }
                });
        assertNull(ImageSaver.saveImage(app, image, "n", "n.png", "d", "image/png"));
        // The content resolver records two deleted uris, so a failed write leaves no row in the
        // pictures collection.
        assertEquals(2, shadowOf(app.getContentResolver()).getDeletedUris().size());
    }
}
