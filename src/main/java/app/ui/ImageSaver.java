/*
 * Inserts a new row into the shared external images collection with the given title, display name,
 * description and MIME type, then writes the bitmap into it as a PNG and returns the row's content
 * URI. On a null bitmap or any exception the row is deleted and null is returned.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class ImageSaver {

    /**
     * Saves the specified bitmap to the default pictures folder on the device.
     */
    public static Uri saveImage(Context context, Bitmap bitmap, String name,
                                String fileName, String description,
                                String fileType) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, fileType);
        // DATE_ADDED is in seconds.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        final ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The row exists before any image data is written, so each failure path below has to
            // delete it.
            uri = resolver.insert(contentUri, values);
            if (bitmap == null) {
                resolver.delete(uri, null, null);
                return null;
            } else {
                final OutputStream stream = resolver.openOutputStream(uri);
                try {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            // Clearing uri after the delete makes the method return null for any failure.
            e.printStackTrace();
            if (uri != null)
                resolver.delete(uri, null, null);
            uri = null;
        }
        return uri;
    }
}
