package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welredex.namesofallah.R;
import app.model.NameDetail;
import app.model.NameDetails;
import com.welredex.namesofallah.main.MainApp;
import com.welredex.namesofallah.view.SurahHeaderSpans;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter that populates a list with a name header followed by the passages
 * referencing that name.  Linked to a PassageAdapter.ShareListener to share returned bitmaps.
 */
public class PassageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** Interface for sharing bitmaps with the Activity. */
	public interface ShareListener {
	    /** Calls the Activity to share the provided bitmap. */
        public void onBitmapReady(Bitmap bitmap);
	}

	/** Local reference to the context. */
	private Context context;
	/** Local variable to hold a reference to the interface implementation. */
	private ShareListener shareListener;

    /** Local variable to hold a reference to the typeface used to display the Arabic text. */
    private Typeface typeface;

	/** Local variable to hold the tinting color for the output. */
	private int textColor;

	/** Local variable to hold the name shown in the header. */
    private NameDetail headerDetail;
	/** Local variable to hold the Arabic passages. */
    private ArrayList<NameDetails> arabicPassages;
	/** Local variable to hold the translated passages. */
    private ArrayList<NameDetails> translationPassages;
    /** Local variable to hold the text shown as the translator name. */
    private String translatorName;

	/** Local variable to hold whether or not the translation has the Arabic Locale. */
	private boolean isArabic;
    /** Local variable to hold the default background color. */
    private int cardColor;

	/** Sets the initial parameter values for the PassageAdapter instance. */
	public PassageAdapter(Context context, ShareListener listener, int textColor,
    ArrayList<NameDetails> arabic, ArrayList<NameDetails> translation, String translatorName,
    Typeface typeface, NameDetail header) {
		this.context = context;
		this.shareListener = listener;
		this.textColor = textColor;

		this.arabicPassages = arabic;
        this.translationPassages = translation;
        this.translatorName = translatorName;

        this.typeface = typeface;
        this.headerDetail = header;
        this.cardColor = ContextCompat.getColor(context, R.color.parchment_light);
        // Reads the first translation entry, so the translation list must hold at least one item
        // or this throws; an id starting with "ar" marks the translation as Arabic.
        this.isArabic = translation.get(0).translation.startsWith("ar");
	}

    // Returns the NameDetails object for the selected position.
    private NameDetails getArabicPassage(int position) {
        // Row 0 is the header, so passage rows are offset by one: adapter position 1 maps to list
        // index 0.
        return arabicPassages.get(position - 1);
    }

    // Returns the NameDetails object for the selected position.
    private NameDetails getTranslationPassage(int position) {
        return translationPassages.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with an empty list only the header shows.
        return arabicPassages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 is every passage row; onCreateViewHolder
        // relies on these same two values.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem, int position) {
        if (holderItem instanceof PassageAdapter.HeaderViewHolder) {
            PassageAdapter.HeaderViewHolder holder = (PassageAdapter.HeaderViewHolder) holderItem;

            holder.transliterationText.setText(headerDetail.transliteration);
            holder.meaningText.setText(headerDetail.meaning);
        } else if (holderItem instanceof PassageAdapter.PassageViewHolder) {
            // The Arabic and translation lists are read with the same position, so both must be
            // the same length and in the same order.
            NameDetails item = getArabicPassage(position);
            PassageAdapter.PassageViewHolder holder = (PassageAdapter.PassageViewHolder) holderItem;

            // Get a header span for the Surah/Ayah section of the Arabic view
            float arabicSize = holder.arabicText.getTextSize();
            ImageSpan surahHeaderSpan = SurahHeaderSpans.getHeaderSpan(
                    context, item.sura, item.aya, this.typeface, arabicSize);

            // Add the header span to the end of the Arabic verse
            String verse = item.text + "  ";
            Spannable verseSpannable = new SpannableStringBuilder(verse);
            // Covers only the final character, verse.length() - 1 to verse.length(), so the verse
            // text itself stays plain.
            verseSpannable.setSpan(surahHeaderSpan, verse.length() - 1, verse.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.arabicText.setText(verseSpannable, TextView.BufferType.SPANNABLE);
            // Reuses the variable for the translation row at the same position; the reference
            // shown is taken from the translation entry, not the Arabic one.
            item = getTranslationPassage(position);
            holder.translationText.setText(item.text + " (" + item.sura + ":"
                    + item.aya + ")");
            holder.translatorText.setText(translatorName);
        }
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_medium, parent, false);

            return new PassageAdapter.PassageViewHolder(
                    view, isArabic, textColor, cardColor, typeface,
                    new PassageAdapter.PassageViewHolder.BitmapListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // Forwards the bitmap from a card to the Activity's listener, which must be
                    // set before any share button is tapped.
                    shareListener.onBitmapReady(bitmap);
                }
            });
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_list_header, parent, false);

            return new PassageAdapter.HeaderViewHolder(view, typeface);
        } else {
            // Only types 0 and 1 are returned by getItemViewType, so any other value means the two
            // methods no longer agree.
            throw new RuntimeException(
                "RecyclerView.ViewHolder onCreateViewHolder viewType not found");

        }
	}

    /** RecyclerView.ViewHolder bound by PassageAdapter. */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /** Member variable to hold a reference to the header's transliteration. */
        protected TextView transliterationText;
        /** Member variable to hold a reference to the header's meaning. */
        protected TextView meaningText;

        public HeaderViewHolder(View view, Typeface typeface) {
            super(view);
            transliterationText = view.findViewById(R.id.header_transliteration);
            meaningText = view.findViewById(R.id.header_meaning);

            // The header checks the app language, not the translation locale that the passage rows
            // use.
            if (MainApp.getLanguage().startsWith("ar")) {
                transliterationText.setVisibility(View.GONE);
                meaningText.setTypeface(typeface);
            }
        }
    }

	/** RecyclerView.ViewHolder bound by PassageAdapter. */
	public static class PassageViewHolder extends RecyclerView.ViewHolder {
		/** Interface for sharing bitmaps with the Activity. */
		public interface BitmapListener {
            /** Calls the Activity to share the provided bitmap. */
            public void onBitmapReady(Bitmap bitmap);
	    }

        /** The CardView to share as a bitmap. */
        protected CardView cardView;

        /** Member variable to hold a reference to the CardView's Arabic text. */
        protected TextView arabicText;

        /** Member variable to hold a reference to the CardView's translator name. */
        protected TextView translatorText;

        /** Member variable to hold a reference to the CardView's translation text. */
        protected TextView translationText;

        /** Member variable to hold a reference to the CardView's divider line. */
        protected View divider;

        /** Member variable to hold a reference to the CardView's share button. */
        protected ImageView shareButton;

        /** Member variable to hold the card's default background color. */
        protected int cardBackgroundColor;

        /** Local variable to hold a reference to the BitmapListener. */
        private PassageViewHolder.BitmapListener bitmapListener;

        /** Sets the initial parameter values for the PassageViewHolder instance. */
		public PassageViewHolder(View view, boolean isArabic, int color, int backgroundColor,
            Typeface typeface, PassageViewHolder.BitmapListener listener) {
			super(view);

			// Assign a reference to the listener to report the generated bitmap.
            this.bitmapListener = listener;

            cardView = view.findViewById(R.id.cardview_medium_layout);

			// Initialize the TextViews to populate the item view's text values.
			arabicText = view.findViewById(R.id.passage_arabic);
            arabicText.setTypeface(typeface);
			translatorText = view.findViewById(R.id.passage_translator);
			translationText = view.findViewById(R.id.passage_translation);

			translatorText.setTextColor(color);
			divider = view.findViewById(R.id.passage_divider);
			divider.setBackgroundColor(color);
			shareButton = view.findViewById(R.id.cardview_medium_share);
            shareButton.setOnClickListener(shareClickListener);

            cardBackgroundColor = backgroundColor;
            // Arabic translations hide the translation and translator lines, since the Arabic text
            // already carries the passage.
            if (isArabic) {
                translationText.setVisibility(View.GONE);
                translatorText.setVisibility(View.GONE);
            }
		}

        /** Share View click listener. */
        private View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set the card's background color to prevent transparency.
                cardView.setCardBackgroundColor(cardBackgroundColor);

                // Use Handler to give the CardView time to update the UI.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Cache the View to prepare for bitmap conversion.
                            cardView.setDrawingCacheEnabled(true);

                            // Convert the View to a bitmap.
                            // A copy, since destroyDrawingCache recycles the cache itself.
                            Bitmap bitmap = cardView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

                            // Resize the bitmap to fit the maximum image width.
                            if (bitmap.getWidth() > 600)
                            {
                                int maxWidth = 600;
                                int bitmapWidth = bitmap.getWidth();
                                float scale = 0.5f;
                                if (bitmapWidth > maxWidth) {
                                    scale = maxWidth * 1.0f / bitmapWidth;
                                }
                                int height = (int) (bitmap.getHeight() * scale);
                                bitmap = Bitmap.createScaledBitmap(
                                        bitmap, (int) (bitmapWidth * scale), height, false);
                            }

                            // Reset the CardView's background color to white.
                            cardView.setCardBackgroundColor(Color.WHITE);

                            // The cache is released and disabled once the bitmap is taken, so the
                            // next share builds a fresh capture.
                            cardView.destroyDrawingCache();
                            cardView.setDrawingCacheEnabled(false);

                            bitmapListener.onBitmapReady(bitmap);
                        } catch (Exception ex) { }
                    }
                }, 200);
            }
        };
	}
}
