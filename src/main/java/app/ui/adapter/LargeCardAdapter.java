/*
 * Feeds a RecyclerView with large name cards from a shared list of NameDetail objects, showing
 * either all of them or only those flagged as favourite. Every content change goes through a
 * Filter: getFilter snapshots the full list with the current mode, filtering runs off the main
 * thread, and the results then replace the visible list and refresh the view. Each holder tags its
 * clickable views with the bound position, which the adapter maps back into the visible list
 * before calling the host's LargeCardCallback. Sharing captures the card's drawing cache as a
 * bitmap, scaled down to 600 pixels wide when wider.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NameDetail;
import app.ui.ThemeUtils;

import com.squareup.picasso.Picasso;
import com.welredex.namesofallah.R;
import com.welredex.namesofallah.main.MainApp;
import com.welredex.namesofallah.view.CustomTextView;

import java.util.ArrayList;

public class LargeCardAdapter extends RecyclerView.Adapter<LargeCardAdapter.LargeCardHolder>
        implements Filterable {

    private boolean favoritesOnly;
    /**
     * Full list in its given order; markFavorite indexes it by name number, and each filter copies
     * it.
     */
    private ArrayList<NameDetail> items;
    /**
     * What the view shows. It starts empty and is only refilled by publishResults, so getItemCount
     * returns 0 until the first filter run finishes.
     */
    private ArrayList<NameDetail> visibleItems;
    private LargeCardCallback callback;
    private String font;
    private Drawable cardBackground;

    public LargeCardAdapter(LargeCardCallback callback, ArrayList<NameDetail> items,
            Drawable cardBackground, String font) {
        this.callback = callback;
        this.items = items;
        this.font = font;
        this.cardBackground = cardBackground;
        this.visibleItems = new ArrayList<>();
        // Runs the first filter pass so the visible list gets filled; the pass is asynchronous, so
        // the adapter is still empty right after construction.
        this.setFavoritesOnly(false);
    }

    /**
     * number is 1-based: number 1 sets items.get(0), and a number below 1 or above the list size
     * throws IndexOutOfBoundsException. The flag is only set to true here, then the view is
     * refiltered.
     */
    public void markFavorite(int number) {
        items.get(number - 1).favorite = true;
        applyFilter();
    }

    /**
     * Refilters with the current favoritesOnly flag; call it after items or their favourite flags
     * change so the visible list catches up.
     */
    public void applyFilter() {
        getFilter().filter(null);
    }

    /**
     * The flag must be stored before getFilter is called, because getFilter reads it when the new
     * filter is built.
     */
    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        getFilter().filter(null);
    }

    @Override
    public void onBindViewHolder(LargeCardHolder holder, int position) {
        // position indexes visibleItems, not items, so it differs from the name number whenever
        // only favourites are shown.
        NameDetail name = visibleItems.get(position);
        holder.nameView.setText(name.name);
        holder.transliterationView.setText(name.transliteration);
        holder.meaningView.setText(name.meaning);
        // The tags carry the bound position to the click listeners in LargeCardHolder; they are
        // rewritten on every bind, so a recycled view reports its current row.
        holder.card.setTag(position);
        holder.playButton.setTag(position);
        holder.favoriteButton.setTag(position);
        holder.shareButton.setTag(position);
        // Restores this row's favourite button state, since a recycled holder may still show
        // another row's selection.
        holder.favoriteButton.setSelected(name.favorite);

        // Load image
        int iconId = ThemeUtils.getIconIdByName(name.image);
        // The large icon is looked up by the image name, e.g. "name_7", with no "_small" suffix.
        Picasso.get().load(iconId).into(holder.image);
    }

    @Override
    public LargeCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_large, parent, false);
        // The listener turns tag positions into visibleItems entries and forwards them to
        // callback.
        return new LargeCardHolder(view, font, cardBackground, new LargeCardHolder.LargeCardHolderListener() {

            @Override
            public void onShareBitmap(Bitmap bitmap) {
                callback.onShareBitmap(bitmap);
            }

            @Override
            public void onPlayClick(int position) {
                String audio = visibleItems.get(position).audio;
                callback.onPlay(audio);
            }

            @Override
            public void onFavoriteToggled(int position, boolean favorite) {
                // visibleItems holds the same NameDetail objects as items, so this flag change
                // also shows in the full list and in later filter passes.
                visibleItems.get(position).favorite = favorite;
                callback.onFavoriteChanged(visibleItems.get(position), favorite);
                // In favourites mode an unfavourited card must disappear, so the list is
                // refiltered; in the full mode the card stays and only its button changes.
                if (favoritesOnly) {
                    applyFilter();
                }
            }

            @Override
            public void onCardClick(int position) {
                callback.onCardClick(visibleItems.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter holding a copy of items and the flag as they are now; any
        // later change needs another call.
        return new LargeFavoritesFilter(this, items, favoritesOnly);
    }

    static class LargeFavoritesFilter extends Filter {

        private final LargeCardAdapter adapter;

        private final ArrayList<NameDetail> source;
        private final ArrayList<NameDetail> favorites;
        private final boolean favoritesOnly;

        private LargeFavoritesFilter(LargeCardAdapter adapter,
                ArrayList<NameDetail> source, boolean favoritesOnly) {
            this.adapter = adapter;
            // Only the list is copied; the NameDetail objects stay shared, so favourite flags set
            // later are still seen during filtering.
            this.source = new ArrayList<>(source);
            this.favorites = new ArrayList<>();
            this.favoritesOnly = favoritesOnly;
        }

        @Override
        protected FilterResults performFiltering(CharSequence s) {
            final FilterResults results = new FilterResults();
            ArrayList<NameDetail> names;
            // In the full mode the snapshot itself is returned, keeping the order of items.
            if (!favoritesOnly) {
                names = source;
            } else {
                // Collects favourites in source order; with none flagged, the result is an empty
                // list and the view shows no cards.
                for (NameDetail name : source)
                    if (name.favorite)
                        favorites.add(name);
                names = favorites;
            }

            results.values = names;
            results.count = names.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            // publishResults runs on the main thread, so the visible list is replaced there before
            // notifyDataSetChanged rebinds every row.
            adapter.visibleItems.clear();
            adapter.visibleItems.addAll((ArrayList<NameDetail>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the host; each method gets the NameDetail, its audio or a bitmap, never a
     * position.
     */
    public interface LargeCardCallback {

        void onPlay(String audio);

        void onFavoriteChanged(NameDetail name, boolean favorite);

        void onCardClick(NameDetail name);

        void onShareBitmap(Bitmap bitmap);
    }

    public static class LargeCardHolder extends RecyclerView.ViewHolder {

        protected CardView card;
        protected CustomTextView nameView;
        protected FrameLayout imageLayout;
        protected ImageView image;
        protected CustomTextView transliterationView;
        protected CustomTextView meaningView;
        protected ImageView playButton;
        protected ImageView favoriteButton;
        protected ImageView shareButton;

        /**
         * Built once per inflated view: fonts, language handling and click listeners are set here
         * and not on each bind.
         */
        public LargeCardHolder(View itemView, String font,
                Drawable cardBackground, LargeCardHolderListener listener) {
            super(itemView);

            card = itemView.findViewById(R.id.cardview_large_layout);
            nameView = itemView.findViewById(R.id.cardview_large_name);
            imageLayout = itemView.findViewById(R.id.cardview_large_image_layout);
            image = itemView.findViewById(R.id.cardview_large_image);
            transliterationView = itemView.findViewById(R.id.cardview_large_transliteration);
            meaningView = itemView.findViewById(R.id.cardview_large_meaning);
            playButton = itemView.findViewById(R.id.cardview_large_play);
            favoriteButton = itemView.findViewById(R.id.cardview_large_favorite);
            shareButton = itemView.findViewById(R.id.cardview_large_share);

            // Set font appearance
            nameView.setFont(font);

            String language = MainApp.getLanguage();
            // For language codes starting with "ar" the transliteration row is hidden and the
            // meaning also uses the given font.
            if (language.startsWith("ar")) {
                transliterationView.setVisibility(View.GONE);
                meaningView.setFont(font);
            }
            imageLayout.setBackground(cardBackground);

            // UI interactions
            View.OnClickListener cardClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is read at click time and must already hold the Integer set by
                    // onBindViewHolder for the cast to unbox.
                    int position = (int) view.getTag();
                    listener.onCardClick(position);
                }
            };
            card.setOnClickListener(cardClickListener);

            View.OnClickListener playClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    listener.onPlayClick(position);
                }
            };
            playButton.setOnClickListener(playClickListener);

            View.OnClickListener favoriteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // The selection is flipped first, so the value passed on is the new state: a
                    // button that becomes selected reports true.
                    favoriteButton.setSelected(!favoriteButton.isSelected());
                    listener.onFavoriteToggled(position, favoriteButton.isSelected());
                }
            };
            favoriteButton.setOnClickListener(favoriteClickListener);

            View.OnClickListener shareClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The capture runs 200 ms after the click, on the looper of the thread that
                    // created the Handler.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            card.setDrawingCacheEnabled(true);

                            // A copy, since destroyDrawingCache recycles the cache itself.
                            Bitmap bitmap = card.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                            // Wide captures are scaled to 600 pixels wide keeping the aspect
                            // ratio: a 1200 by 800 bitmap gets ratio 0.5 and becomes 600 by 400,
                            // while narrower ones pass unchanged.
                            if (bitmap.getWidth() > 600) {
                                int width = bitmap.getWidth();
                                float ratio = (width > 600) ? 600f / width : 0.5f;
                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * ratio),
                                        (int) (bitmap.getHeight() * ratio), false);
                            }
                            listener.onShareBitmap(bitmap);
                            // The cache is dropped only after the listener has the copy, and
                            // caching stays off until the next share.
                            card.destroyDrawingCache();
                            card.setDrawingCacheEnabled(false);
                        }
                    }, 200);
                }
            };
            shareButton.setOnClickListener(shareClickListener);
        }

        /**
         * Reports holder events by adapter position; LargeCardAdapter maps them onto visibleItems.
         */
        public interface LargeCardHolderListener {

            void onPlayClick(int position);

            void onFavoriteToggled(int position, boolean favorite);

            void onCardClick(int position);

            void onShareBitmap(Bitmap bitmap);
        }
    }
}
