package com.welredex.namesofallah;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welredex.namesofallah.activity.MainActivity;

import org.junit.Test;

/**
 * Starts the app as a user would, hosted by Robolectric: mvn -B test -Dtest=StartApp
 * Saves a picture of the main screen and prints the names it shows.
 */
public class StartApp extends Host {

    @Test
    public void opensTheMainScreen() throws Exception {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.fragment_list_recyclerview);
        // Only the first row is read, so the list must already have laid out at least one row.
        ImageView picture = list.getChildAt(0).findViewById(R.id.cardview_large_image);
        // The image loads after the screen opens, so a screenshot taken before this would show an
        // empty card.
        until(() -> picture.getDrawable() != null);
        System.out.println("Main screen: " + screenshot(main, "main.png").getAbsolutePath());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.cardview_large_name);
            TextView meaning = list.getChildAt(i).findViewById(R.id.cardview_large_meaning);
            System.out.println(name.getText() + " - " + meaning.getText());
        }
    }
}
