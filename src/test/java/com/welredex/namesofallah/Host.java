package com.welredex.namesofallah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.data.PreferencesDataAccess;

import com.facebook.FacebookSdk;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import com.welredex.namesofallah.activity.MainActivity;
import com.welredex.namesofallah.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part that Robolectric leaves out: providers, SDK start, activity launches. The app's
 * tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {

    @Before
    public void prepare() throws ReflectiveOperationException {
        // The app keeps its data access in a static field; each test has a fresh data folder.
        Field instance = PreferencesDataAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Picasso takes its context from this provider, so it has to be set up before any screen
        // loads a picture.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The executor drops every task, so the SDK's background work never runs in tests.
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /** Advances the main looper's clock, letting background threads deliver in between. */
    static void idle(long millis) throws InterruptedException {
        // Each 50 ms step sleeps 5 ms of real time. A length that is not a multiple of 50 rounds
        // up: idle(120) advances 150 ms in three steps.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Idles until done, for up to about 20 seconds of real time (background threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 15 ms plus idle(50)'s 5 ms, about 20 s. It returns without
        // failing when time runs out, so callers assert afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(15);
            idle(50);
        }
    }

    /** Starts the app from its launcher activity and follows it to the main screen. */
    static MainActivity start() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the main screen later, not during setup, so the test waits for its
        // intent.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = follow(next, MainActivity.class);
        idle(1000);
        return main;
    }

    /** Taps a drawer item. */
    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Builds the activity from the intent the previous screen started.
     */
    static <T extends Activity> T follow(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a file of the same name is
        // overwritten.
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
