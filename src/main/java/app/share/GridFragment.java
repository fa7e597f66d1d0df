/*
 * Shows all name entries as small cards in a three-column grid, styled with a color and font
 * chosen by index, and can narrow them to bookmarked entries. newInstance stores the bookmark flag
 * and both indices as arguments. onCreate turns the indices into a color, header drawable and font
 * name and loads the entries, and onCreateView hands them to a SmallCardAdapter. Card events come
 * back through adapterListener, which forwards bookmark changes and image clicks to the hosting
 * activity, plays audio and shows snackbars.
 */
package app.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameDetail;
import app.ui.SoundPlayer;
import app.ui.ThemeUtils;
import app.ui.adapter.SmallCardAdapter;
import app.ui.adapter.UniformSpacingDecoration;
import com.welredex.namesofallah.R;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class GridFragment extends Fragment {
    
    private DataAccess repository;
    
    private ArrayList<NameDetail> items;
    
    private GridListener listener;
    private SmallCardAdapter adapter;
    
    private String fontName;
    private int colorIndex;
    private int fontIndex;
    private int primaryColor;
    private Drawable drawable;
    private View rootView;
    private boolean showBookmarks;
    
    public static GridFragment newInstance(boolean showBookmarks, int colorIndex, int fontIndex) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.welredex.namesofallah.fragment.GridFragment.bookmarks", showBookmarks);
        args.putInt("com.welredex.namesofallah.fragment.GridFragment.colorIndex", colorIndex);
        args.putInt("com.welredex.namesofallah.fragment.GridFragment.fontIndex", fontIndex);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Bridges adapter events to the host and to on-screen feedback. It uses listener, rootView and
     * adapter, so it relies on onAttach and onCreateView having run.
     */
    SmallCardAdapter.SmallCardCallback adapterListener = new SmallCardAdapter.SmallCardCallback() {
    
        @Override
        public void onFavoriteChanged(NameDetail nameDetail, boolean added) {
            // The host is told first, then a snackbar names the entry through the string's format
            // placeholder. Only a removal offers Undo, which reports the entry as bookmarked again
            // and re-marks it in the adapter by id so the card matches.
            listener.onGridBookmarkChanged(nameDetail, added);
            if (added) {
                Snackbar.make(rootView, String.format(getString(R.string.added_bookmark), nameDetail.name), Snackbar.LENGTH_LONG)
                        .show();
            } else {
                Snackbar snackbar = Snackbar.make(rootView, String.format(getString(R.string.removed_bookmark), nameDetail.name), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onGridBookmarkChanged(nameDetail, true);
                        adapter.markFavorite(nameDetail.id);
                    }
                });
                // Action text uses the primaryColor derived from colorIndex in onCreate.
                snackbar.setActionTextColor(primaryColor);
                snackbar.show();
            }
        }
    
        @Override
        public void onPlay(String name) {
            playSound(name);
        }
    
        @Override
        public void onImageClick(NameDetail nameDetail, ImageView imageView) {
            listener.onImageClicked(nameDetail, imageView);
        }
    };
    
    /**
     * The value from getSoundIdByName is passed to playRawResource, so for every name it must be a
     * raw audio resource id.
     */
    private void playSound(String name) {
        // Just play the audio.
        int soundResId = ThemeUtils.getSoundIdByName(name);
        SoundPlayer.getInstance().playRawResource(getContext(), soundResId);
    }
    
    /**
     * The framework recreates fragments through this public no-argument constructor, so
     * configuration goes through newInstance's arguments rather than constructor parameters.
     */
    public GridFragment() {
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
    }
    
    /**
     * Delegates to the adapter, which exists only after onCreateView. Calling this earlier throws
     * because adapter is still null.
     */
    public void applyBookmarkFilter(boolean showBookmarks) {
        adapter.setFavoritesOnly(showBookmarks);
    }
    
    @Override
    public void onAttach(Context context) {
        
        super.onAttach(context);
        
        // The hosting activity must implement GridListener, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = (GridListener) context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Arguments must come from newInstance. Without them args is null and the reads below
        // throw, while missing keys read as false or 0.
        Bundle args = getArguments();
        
        repository = PreferencesDataAccess.getInstance(getContext());
        
        showBookmarks = args.getBoolean("com.welredex.namesofallah.fragment.GridFragment.bookmarks");
        colorIndex = args.getInt("com.welredex.namesofallah.fragment.GridFragment.colorIndex");
        fontIndex = args.getInt("com.welredex.namesofallah.fragment.GridFragment.fontIndex");
        
        // The color, drawable and font name are derived once from the two indices, so showing a
        // different style needs a new fragment.
        primaryColor = ThemeUtils.getColor(getContext(), colorIndex);
        drawable = ThemeUtils.getCardHeaderDrawable(getContext(), colorIndex);
        fontName = ThemeUtils.getFontName(fontIndex);
        
        // Entries are loaded once per creation, and this same list is handed to the adapter.
        items = repository.getNameDetails();
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        
        rootView = layoutInflater.inflate(R.layout.fragment_grid, viewGroup, false);
        
        // Fixed at three columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_grid_recyclerview);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout. The decoration gets the 4dp dimension in pixels.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new UniformSpacingDecoration((int) getResources().getDimension(R.dimen.padding_4dp)));
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new SmallCardAdapter(getContext(), adapterListener, items, primaryColor, drawable, fontName);
        // The adapter is wrapped so items fade in. Filtering still goes through the inner adapter
        // field.
        recyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));
        
        // The filter is applied only after adapter is assigned, since applyBookmarkFilter
        // dereferences it.
        if (showBookmarks) {
            applyBookmarkFilter(true);
        }
        
        return rootView;
    }
    
    /**
     * Implemented by the hosting activity. It receives image clicks and every bookmark change,
     * including Undo after a removal, which arrives as true.
     */
    public interface GridListener {
        void onImageClicked(NameDetail nameDetail, ImageView imageView);
        
        void onGridBookmarkChanged(NameDetail nameDetail, boolean bookmarked);
    }
}
