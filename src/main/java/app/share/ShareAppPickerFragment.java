/*
 * Dialog offering four ways to share the app's store link: the Facebook share dialog, the Twitter
 * composer, an e-mail chooser and a generic send intent. The link is built from the running
 * package name. The style resource travels in the fragment arguments and is restored in onCreate,
 * which runs before onCreateDialog uses it. Each share action closes the dialog after it runs, as
 * do Cancel and pausing the fragment.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import com.welredex.namesofallah.R;

public class ShareAppPickerFragment extends DialogFragment {

    private int styleResId;

    /**
     * Keeping the style in arguments rather than only in a field lets it be restored when the
     * system recreates the fragment.
     */
    public static ShareAppPickerFragment newInstance(int styleResId) {
        ShareAppPickerFragment fragment = new ShareAppPickerFragment();
        Bundle args = new Bundle();
        args.putInt("ShareAppPickerFragment_styleResId", styleResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaving the screen, for example when a share action opens another app, closes the picker;
     * any exception thrown by dismiss() here is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs after onCreate, so styleResId already holds the argument value or 0.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), styleResId);
        dialogBuilder.setTitle(R.string.action_share);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies the container.
        View view = inflater.inflate(R.layout.dialog_share_app, null);
        dialogBuilder.setView(view);

        TextView facebook = view.findViewById(R.id.dialog_share_facebook);
        TextView twitter = view.findViewById(R.id.dialog_share_twitter);
        TextView email = view.findViewById(R.id.dialog_share_email);
        TextView more = view.findViewById(R.id.dialog_share_more);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action is posted with a 250 ms delay on a Handler bound to the current
                // thread's looper, then the share runs and dismiss() is called, unless the dialog
                // has gone in the meantime (closed, or an earlier tap already shared).
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) return;
                        ShareDialog shareDialog = new ShareDialog(getActivity());
                        // The link is posted only when the ShareDialog reports that it can show
                        // link content. Otherwise just dismiss() runs.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            // The shared URL is the store page for whatever package the app runs
                            // as.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" +
                                                    getContext().getPackageName()))
                                    .build();
                            shareDialog.show(linkContent);
                        }
                        dismiss();
                    }
                }, 250L);
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) return;
                        TweetComposer.Builder composer = new TweetComposer.Builder(getContext());
                        // Only text is sent: the store link.
                        composer.text("https://play.google.com/store/apps/details?" +
                                "id=" + getContext().getPackageName());
                        composer.show();
                        dismiss();
                    }
                }, 250L);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) return;
                        // Sends the app name as subject and the link as body; the chooser is given
                        // an empty title.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/" +
                                "apps/details?id=" + getContext().getPackageName());
                        startActivity(Intent.createChooser(intent, ""));
                        dismiss();
                    }
                }, 250L);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded()) return;
                        // Unlike the e-mail action, this starts the send intent directly, without
                        // a chooser.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store" +
                                "/apps/details?id=" + getContext().getPackageName());
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                        dismiss();
                    }
                }, 250L);
            }
        });
        // Cancel only dismisses; no share runs.
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        return dialogBuilder.create();
    }

    /**
     * styleResId stays 0 when arguments are missing or lack the key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("ShareAppPickerFragment_styleResId")) {
            styleResId = args.getInt("ShareAppPickerFragment_styleResId", 0);
        }
    }

    /**
     * Adds nothing to the default dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
