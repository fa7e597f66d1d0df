/*
 * Feeds a RecyclerView with small name cards from a shared NameDetail list, showing all names or
 * only favourites. Content changes go through a Filter built from a snapshot of the full list and
 * the current mode, and its result replaces the visible list and refreshes the view. Each holder
 * tags its views with the bound position. The adapter maps that position into the visible list
 * before calling the host's SmallCardCallback for play, favourite changes and card clicks, and a
 * card click also passes the card's image view.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class SmallCardAdapter extends RecyclerView.Adapter<SmallCardAdapter.SmallCardHolder>
        implements Filterable {

    private boolean favoritesOnly;
    private ArrayList<NameDetail> items;
    /**
     * Filled only by the filter's publishResults, so it stays empty until the first pass started
     * by the constructor completes.
     */
    private ArrayList<NameDetail> visibleItems;
    private SmallCardCallback callback;
    private String font;
    private int primaryColor;
    private Drawable cardBackground;

    public SmallCardAdapter(Context context, SmallCardCallback callback, ArrayList<NameDetail> items,
            int primaryColor, Drawable cardBackground, String font) {
        this.callback = callback;
        this.items = items;
        this.font = font;
        this.primaryColor = primaryColor;
        this.cardBackground = cardBackground;
        this.visibleItems = new ArrayList<>();
        this.setFavoritesOnly(false);
    }

    /**
     * 1-based: number 3 sets items.get(2) whatever the visible order is, and an out-of-range
     * number throws IndexOutOfBoundsException.
     */
    public void markFavorite(int number) {
        items.get(number - 1).favorite = true;
        applyFilter();
    }

    public void applyFilter() {
        getFilter().filter(null);
    }

    /**
     * Stores the mode before building the filter, since getFilter reads it.
     */
    public void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        getFilter().filter(null);
    }

    @Override
    public void onBindViewHolder(SmallCardHolder holder, int position) {
        NameDetail name = visibleItems.get(position);
        holder.nameView.setText(name.name);
        holder.transliterationView.setText(name.transliteration);
        holder.card.setTag(position);
        holder.playButton.setTag(position);
        holder.favoriteButton.setTag(position);
        // Resets the favourite button state, because a recycled holder keeps the last row's
        // selection.
        holder.favoriteButton.setSelected(name.favorite);

        // Load image
        int iconId = ThemeUtils.getIconIdByName(name.image + "_small");
        // The icon is found by name, so image "name_7" looks up "name_7_small".
        Picasso.get().load(iconId).into(holder.image);
    }

    @Override
    public SmallCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_small, parent, false);
        return new SmallCardHolder(view, font, primaryColor, cardBackground,
                new SmallCardHolder.SmallCardHolderListener() {
                    @Override
                    public void onPlayClick(int position) {
                        // position comes from the view tag and indexes visibleItems, the list the
                        // row was bound from.
                        String audio = visibleItems.get(position).audio;
                        callback.onPlay(audio);
                    }

                    @Override
                    public void onFavoriteToggled(int position, boolean favorite) {
                        // The NameDetail is shared with items, so the full list sees the new flag.
                        // Refiltering is only needed when favourites alone are shown and the card
                        // may leave.
                        visibleItems.get(position).favorite = favorite;
                        callback.onFavoriteChanged(visibleItems.get(position), favorite);
                        if (favoritesOnly) {
                            applyFilter();
                        }
                    }

                    @Override
                    public void onImageClick(int position, ImageView image) {
                        callback.onImageClick(visibleItems.get(position), image);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter on each call freezes items and favoritesOnly as they are at that moment.
        return new SmallFavoritesFilter(this, items, favoritesOnly);
    }

    /**
     * An inner class, unlike the static large-card filter, so it also keeps a hidden reference to
     * the enclosing adapter besides the explicit one.
     */
    class SmallFavoritesFilter extends Filter {

        private final SmallCardAdapter adapter;

        private final ArrayList<NameDetail> source;
        private final ArrayList<NameDetail> favorites;
        private final boolean favoritesOnly;

        private SmallFavoritesFilter(SmallCardAdapter adapter, ArrayList<NameDetail> source,
                boolean favoritesOnly) {
            this.adapter = adapter;
            // Only the list is copied; its elements are the same NameDetail objects.
            this.source = new ArrayList<>(source);
            this.favorites = new ArrayList<>();
            this.favoritesOnly = favoritesOnly;
        }

        @Override
        protected FilterResults performFiltering(CharSequence s) {
            final FilterResults results = new FilterResults();
            ArrayList<NameDetail> names;
            if (!favoritesOnly) {
                names = source;
            } else {
                // Keeps source order; with no favourites the result is an empty list and an empty
                // view.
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
            // Runs on the main thread: the visible list is swapped in place and every row is
            // rebound.
            adapter.visibleItems.clear();
            adapter.visibleItems.addAll((ArrayList<NameDetail>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    public interface SmallCardCallback {

        void onPlay(String audio);

        void onFavoriteChanged(NameDetail name, boolean favorite);

        /**
         * Passes the card's ImageView along with the name, so the host gets the view itself.
         */
        void onImageClick(NameDetail name, ImageView imageView);
    }

    public static class SmallCardHolder extends RecyclerView.ViewHolder {

        protected CardView card;
        protected CustomTextView nameView;
        protected FrameLayout imageLayout;
        protected ImageView image;
        protected CustomTextView transliterationView;
        protected ImageView playButton;
        protected ImageView favoriteButton;

        /**
         * Read when a click happens; it is set before the constructor attaches any click listener.
         */
        private SmallCardHolderListener listener;

        public interface SmallCardHolderListener {

            void onPlayClick(int position);

            void onFavoriteToggled(int position, boolean favorite);

            void onImageClick(int position, ImageView image);
        }

        public SmallCardHolder(View itemView, String font, int primaryColor,
                Drawable cardBackground, SmallCardHolderListener listener) {
            super(itemView);

            this.listener = listener;

            card = itemView.findViewById(R.id.cardview_small_layout);
            nameView = itemView.findViewById(R.id.cardview_small_name);
            imageLayout = itemView.findViewById(R.id.cardview_small_image_layout);
            image = itemView.findViewById(R.id.cardview_small_image);
            transliterationView = itemView.findViewById(R.id.cardview_small_transliteration);
            playButton = itemView.findViewById(R.id.cardview_small_play);
            favoriteButton = itemView.findViewById(R.id.cardview_small_favorite);

            // Set font appearance
            String language = MainApp.getLanguage();
            // For "ar" languages the transliteration also uses the given font and, unlike on the
            // large card, stays visible.
            if (language.startsWith("ar")) {
                transliterationView.setFont(font);
            }
            imageLayout.setBackground(cardBackground);
            nameView.setFont(font);

            // UI interactions
            card.setOnClickListener(imageClickListener);
            // Java runs field initialisers right after super() and before the rest of the
            // constructor, so the listener fields below are already set here.
            playButton.setOnClickListener(playClickListener);
            favoriteButton.setOnClickListener(favoriteClickListener);
        }

        /**
         * A click anywhere on the card reports the row together with this holder's image view,
         * which belongs to the clicked row.
         */
        private View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                listener.onImageClick(position, image);
            }
        };

        private View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                listener.onPlayClick(position);
            }
        };

        private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Flips the selection first, then passes the new state: a button that was
                // unselected reports true.
                favoriteButton.setSelected(!favoriteButton.isSelected());
                listener.onFavoriteToggled(position, favoriteButton.isSelected());
            }
        };
    }
}
