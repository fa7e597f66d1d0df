/*
 * Tests of the share picker when opened from card images, passage images and the drawer, and tests
 * of the drawer's outside links. Card shares save a PNG to the device's pictures and attach its
 * uri, while the app share sends the store link as text. Output streams are registered ahead for
 * ids 1 to 3, the uris the content-resolver shadow gives the three saved images.
 */
package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.welredex.namesofallah.activity.DetailActivity;
import com.welredex.namesofallah.activity.MainActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class ShareTest extends Host {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Passed with a denied result to check how the screens handle a refused storage permission.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Taps the share button, waits for the picker and taps one of its targets. */
    private static Intent share(MainActivity main, View button, int target) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees only the share
        // it started.
        button.performClick();
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        idle(500);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Every target here except Facebook wraps its intent in a chooser; this checks the wrapper and
     * returns the inner intent.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void cardImageSharesThroughEachTargetAndIsSavedToPictures() throws Exception {
        // The device's pictures collection takes the saved images.
        ByteArrayOutputStream pictures = new ByteArrayOutputStream();
        // All three saves write into one stream, so its first byte is 0x89, the first byte of the
        // PNG signature.
        for (int id = 1; id <= 3; id++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), pictures);
        }
        MainActivity main = start();
        View button = ((RecyclerView) main.findViewById(R.id.fragment_list_recyclerview))
                .getChildAt(0).findViewById(R.id.cardview_large_share);

        // For a card image, the Facebook target opens a market link to the Facebook app package.
        assertEquals("market://details?id=com.facebook.katana",
                share(main, button, R.id.dialog_share_facebook).getDataString());

        // Twitter is the first target that saves the image, so it gets row 1.
        Intent tweet = inner(share(main, button, R.id.dialog_share_twitter));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals((byte) 0x89, pictures.toByteArray()[0]);
        ShadowContentResolver.InsertStatement saved =
                shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("names_of_allah_shared_image.png",
                saved.getContentValues().getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));

        Intent email = inner(share(main, button, R.id.dialog_share_email));
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertNotNull(email.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent more = inner(share(main, button, R.id.dialog_share_more));
        assertEquals("image/png", more.getType());
        // Facebook saved nothing, while Twitter, email and More each inserted one image: three in
        // all.
        assertEquals(3, shadowOf(app.getContentResolver()).getInsertStatements().size());

        // A storage answer that finds no image waiting, as on a screen made anew, is let be.
        main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                .onRequestPermissionsResult(1000, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void passageImageOpensTheSharePicker() throws Exception {
        MainActivity main = start();
        ((RecyclerView) main.findViewById(R.id.fragment_list_recyclerview)).getChildAt(0).performClick();
        DetailActivity detail = follow(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        idle(500);
        ((RecyclerView) detail.findViewById(R.id.activity_detail_recyclerview)).getChildAt(1)
                .findViewById(R.id.cardview_medium_share).performClick();
        idle(500);
        // The preview bitmap in the picker must still be usable, not recycled, when the picker
        // shows it.
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_image);
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
        // A denied storage answer that arrives while the picker is open must pass without error.
        detail.onRequestPermissionsResult(1000, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void drawerSharesTheApp() throws Exception {
        MainActivity main = start();
        // A bare view whose click chooses the drawer's share item lets share() drive the drawer as
        // if it were a button.
        View share = new View(main);
        share.setOnClickListener(v -> drawer(main, R.id.nav_share));

        // For the app share, Facebook opens the SDK's own activity, Twitter gets the store link as
        // text, email gets a plain/text type, and More sends a direct ACTION_SEND.
        assertEquals(FacebookActivity.class.getName(),
                share(main, share, R.id.dialog_share_facebook).getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.welredex.namesofallah",
                inner(share(main, share, R.id.dialog_share_twitter)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("plain/text", inner(share(main, share, R.id.dialog_share_email)).getType());
        assertEquals(Intent.ACTION_SEND, share(main, share, R.id.dialog_share_more).getAction());

        // A second tap before the first has shared shares once, and the closed picker is let be.
        share.performClick();
        idle(500);
        View more = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_more);
        more.performClick();
        idle(100);
        more.performClick();
        idle(500);
        // Each intent is removed as it is read, so the null that follows shows that nothing else
        // was started.
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerLinksOpenTheirPagesAndStoreLinksFallBackToTheWeb() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.nav_email);
        // The feedback item opens a chooser around an email intent, and its first recipient comes
        // from the app.
        Intent email = inner(shadowOf(main).getNextStartedActivity());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A browser but no store app: the store links fall back to the web pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, only the fake browser below resolves VIEW intents, and only for
        // http and https, so market links cannot resolve and must turn into web addresses.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("browser", "browser.Main");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        drawer(main, R.id.nav_apps);
        // The more-apps item falls back to the http store search page for the publisher.
        assertEquals("http://play.google.com/store/search?q=pub:Sample Studio",
                shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, R.id.nav_star);
        // Rating the app falls back to its https store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.welredex.namesofallah",
                shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, R.id.nav_policy);
        assertEquals("https://policy.example/home", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
