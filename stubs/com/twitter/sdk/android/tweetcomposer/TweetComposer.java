package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Twitter Kit's tweet composer, which is not served: it composes the tweet as a
 * send intent (text, and the image when one is given) and starts it through a chooser.
 */
public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        /**
         * Any sharing app may take this, unlike Twitter Kit, which targets Twitter.
         */
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            intent.setType(image != null ? "image/png" : "text/plain");
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
