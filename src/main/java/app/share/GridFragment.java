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
import com.namesofallah.app.ui.adapter.GridSpacingDecoration;
import com.namesofallah.app.ui.adapter.NameAdapter;
import com.welredex.namesofallah.R;

import java.util.ArrayList;

/**
 * Three-column grid of names. The host context must implement GridListener.
 */
public class GridFragment extends Fragment {
    
    private DataAccess repository;
    
    private ArrayList<NameDetail> items;
    
    private GridListener listener;
    private NameAdapter adapter;
    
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
        fragment.q1(args);
        return fragment;
    }
    
    NameAdapter.AdapterListener adapterListener = new NameAdapter.AdapterListener() {
    
        @Override
        public void onBookmarkChanged(NameDetail nameDetail, boolean added) {
            listener.onGridBookmarkChanged(nameDetail, added);
            if (added) {
                // Adding a bookmark only shows a notice. Removing one offers an undo action.
                Snackbar.make(rootView, String.format(N(R.string.added_bookmark), nameDetail.name), Snackbar.LENGTH_LONG)
                        .N();
            } else {
                Snackbar snackbar = Snackbar.make(rootView, String.format(N(R.string.removed_bookmark), nameDetail.name), Snackbar.LENGTH_LONG);
                snackbar.setAction(N(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Undo reports the name to the host as bookmarked again.
                        listener.onGridBookmarkChanged(nameDetail, true);
                        adapter.removeItem(nameDetail.id);
                    }
                });
                snackbar.Z(primaryColor);
                snackbar.N();
            }
        }
    
        @Override
        public void onOpenItem(String name) {
            openItem(name);
        }
    
        @Override
        public void onLoadImage(NameDetail nameDetail, ImageView imageView) {
            listener.loadImage(nameDetail, imageView);
        }
    };
    
    /**
     * The value from getColorIdByName is passed to playRawResource, so for every name it must be a
     * raw audio resource id.
     */
    private void openItem(String name) {
        // Just play the audio.
        int colorResId = ThemeUtils.getColorIdByName(name);
        SoundPlayer.getInstance().playRawResource(t(), colorResId);
    }
    
    public GridFragment() {
        
    }
    
    @Override
    public void A0() {
        super.A0();
    }
    
    @Override
    public void F0() {
        
        super.F0();
    }
    
    public void applyBookmarkFilter(boolean showBookmarks) {
        adapter.setBookmarkFilter(showBookmarks);
    }
    
    @Override
    public void onAttach(Context context) {
        
        super.onAttach(context);
        
        // Throws ClassCastException if the host does not implement GridListener.
        listener = (GridListener) context;
    }
    
    @Override
    public void k0(Bundle savedInstanceState) {
        
        super.k0(savedInstanceState);
        
        Bundle args = r();
        
        repository = PreferencesDataAccess.getInstance(t());
        
        // The arguments are assumed to be present. A missing key yields false or 0.
        showBookmarks = args.getBoolean("com.welredex.namesofallah.fragment.GridFragment.bookmarks");
        colorIndex = args.getInt("com.welredex.namesofallah.fragment.GridFragment.colorIndex");
        fontIndex = args.getInt("com.welredex.namesofallah.fragment.GridFragment.fontIndex");
        
        primaryColor = ThemeUtils.getColor(t(), colorIndex);
        drawable = ThemeUtils.getCardHeaderDrawable(t(), colorIndex);
        fontName = ThemeUtils.getFontName(fontIndex);
        
        // Items are read once here and handed to the adapter in onCreateView.
        items = repository.getNameDetails();
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        
        rootView = layoutInflater.inflate(R.layout.fragment_grid, viewGroup, false);
        
        final GridLayoutManager layoutManager = new GridLayoutManager(t(), 3);
        
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_grid_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration((int) H().getDimension(R.dimen.padding_4dp)));
        recyclerView.setLayoutManager(layoutManager);
        
        adapter = new NameAdapter(t(), adapterListener, items, primaryColor, drawable, fontName);
        recyclerView.setAdapter(new f.a.a.a.b_2<>(adapter, recyclerView));
        
        // The filter can only be applied after the adapter exists. applyBookmarkFilter
        // dereferences adapter, so calling it before onCreateView throws.
        if (showBookmarks) {
            applyBookmarkFilter(true);
        }
        
        return rootView;
    }
    
    public interface GridListener {
        void loadImage(NameDetail nameDetail, ImageView imageView);
        
        void onGridBookmarkChanged(NameDetail nameDetail, boolean bookmarked);
    }
}
