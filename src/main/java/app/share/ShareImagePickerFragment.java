/*
 * Dialog that previews a bitmap and shares it four ways: as a Facebook photo, through the Twitter
 * composer, by e-mail and through a generic send chooser. The Facebook path passes the bitmap
 * object itself, while the other three first save it through ImageSaver and pass the resulting
 * Uri. setBitmap must run before the dialog is created, and the style arrives through the
 * arguments read in onCreate. Each action and Cancel close the dialog, and so does pausing.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Objects;

import app.ui.ImageSaver;

import com.welredex.namesofallah.R;

public class ShareImagePickerFragment extends DialogFragment {

    /**
     * Set only through setBitmap; not part of the arguments bundle.
     */
    private Bitmap bitmap;

    private int styleResId;

    /**
     * Holds the Uri from the latest save; the Twitter, e-mail and more actions each overwrite it
     * before use.
     */
    private Uri imageUri;

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     * requireContext throws if the fragment is detached.
     */
    private boolean hasFacebookInstalled() {
        PackageManager manager = requireContext().getPackageManager();
        try {
            manager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static ShareImagePickerFragment newInstance(int styleResId) {
        ShareImagePickerFragment fragment = new ShareImagePickerFragment();
        Bundle args = new Bundle();
        args.putInt("ShareImagePickerFragment_styleResId", styleResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the same file name for all three string parameters together with a PNG MIME type on
     * every call; the Uri returned is whatever ImageSaver gives back.
     */
    private Uri createImageUri() {
        return ImageSaver.saveImage(requireContext(), bitmap,
                "names_of_allah_shared_image.png",
                "names_of_allah_shared_image.png",
                "names_of_allah_shared_image.png",
                "image/png");
    }

    /**
     * Closes the picker whenever the fragment is paused, such as when a share action opens another
     * app.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), styleResId);
        dialogBuilder.setTitle(R.string.share_image);
        LayoutInflater inflater = (LayoutInflater) requireContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // requireNonNull turns a missing inflater service into an immediate NullPointerException.
        View view = Objects.requireNonNull(inflater).inflate(R.layout.dialog_share_image, null);
        dialogBuilder.setView(view);

        TextView facebook = view.findViewById(R.id.dialog_share_facebook);
        TextView twitter = view.findViewById(R.id.dialog_share_twitter);
        TextView email = view.findViewById(R.id.dialog_share_email);
        TextView more = view.findViewById(R.id.dialog_share_more);

        ImageView imageView = view.findViewById(R.id.dialog_share_image);
        // The preview shows the bitmap as passed in, so setBitmap must have run before this.
        imageView.setImageBitmap(bitmap);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the package installed the bitmap is shared as a one-photo post; otherwise
                // the user is sent to the package's store page instead of sharing.
                if (hasFacebookInstalled()) {
                    SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                    photoBuilder.setBitmap(bitmap);
                    SharePhoto photoContent = photoBuilder.build();
                    SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                    contentBuilder.addPhoto(photoContent);
                    SharePhotoContent sharePhotoContent = contentBuilder.build();
                    ShareDialog shareDialog = new ShareDialog(requireActivity());
                    // The share dialog opens only when this canShow check passes; dismiss() below
                    // runs either way.
                    if (ShareDialog.canShow(ShareLinkContent.class))
                        shareDialog.show(sharePhotoContent);
                } else {
                    // The market: scheme needs an app that handles it; when none does,
                    // startActivity throws ActivityNotFoundException and the same page is opened
                    // over https.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + "com.facebook.katana"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                + "com.facebook.katana"));
                        startActivity(intent);
                    }
                }
                dismiss();
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bitmap is saved anew on each tap before the composer gets the Uri.
                imageUri = createImageUri();
                TweetComposer.Builder composer = new TweetComposer.Builder(requireContext());
                composer.image(imageUri);
                composer.text("https://play.google.com/store/apps/details?" +
                        "id=com.welredex.namesofallah");
                composer.show();
                dismiss();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageUri = createImageUri();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/image");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/" +
                        "apps/details?id=" + requireContext().getPackageName());
                // The saved image is attached as the stream alongside the text link; the chooser
                // has an empty title.
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, ""));
                dismiss();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageUri = createImageUri();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Only the image is sent here, with no text.
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, ""));
                dismiss();
            }
        });
        // Cancel only dismisses; nothing is saved or shared.
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        return dialogBuilder.create();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // styleResId stays 0 when arguments are missing or lack the key.
        if (args != null && args.containsKey("ShareImagePickerFragment_styleResId")) {
            styleResId = args.getInt("ShareImagePickerFragment_styleResId", 0);
        }
    }
}
