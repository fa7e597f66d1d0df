/*
 * Shows every name entry as a large card in a vertical list, styled by a color and font index, and
 * can narrow it to bookmarks. onCreate turns the indices from newInstance's arguments into a
 * color, theme style, header drawable and font name and loads the entries, and onCreateView gives
 * them to a LargeCardAdapter. Card events arrive in adapterListener, which forwards clicks and
 * bookmark changes to the hosting activity, plays audio and handles share requests. A bitmap to
 * share waits in pendingBitmap while storage permission is requested. onRequestPermissionsResult
 * then either opens the share dialog with it or recycles it.
 */
package app.share;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import app.data.DataAccess;
import app.data.PreferencesDataAccess;
import app.model.NameDetail;
import app.ui.SoundPlayer;
import app.ui.ThemeUtils;
import app.ui.adapter.EdgeSpacingDecoration;
import app.ui.adapter.LargeCardAdapter;
import com.welredex.namesofallah.R;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import java.util.Objects;

public class ListFragment extends Fragment {
    
    private ArrayList<NameDetail> items;
    
    private ListListener listener;
    private LargeCardAdapter adapter;
    
    private boolean showBookmarks;
    private static int STORAGE_PERMISSION_REQUEST_CODE = 1000; // onRequestPermission callback
    /**
     * Bitmap waiting for the permission answer. It is set only when onShareBitmap has to request
     * permission.
     */
    private Bitmap pendingBitmap;
    /**
     * Theme style derived from colorIndex. It is passed to the share dialog so the dialog matches
     * the list's color.
     */
    private int styleResId;
    private int primaryColor;
    private Drawable drawable;
    private View rootView;
    private String fontName;
    
    public static ListFragment newInstance(boolean showBookmarks, int colorIndex, int fontIndex) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.welredex.namesofallah.fragment.ListFragment.bookmarks", showBookmarks);
        args.putInt("com.welredex.namesofallah.fragment.ListFragment.colorIndex", colorIndex);
        args.putInt("com.welredex.namesofallah.fragment.ListFragment.fontIndex", fontIndex);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Uses listener, rootView and adapter, so events are only valid once the fragment is attached
     * and its view created.
     */
    LargeCardAdapter.LargeCardCallback adapterListener = new LargeCardAdapter.LargeCardCallback() {
        @Override
        public void onCardClick(NameDetail nameDetail) {
            listener.onItemClicked(nameDetail);
        }
    
        @Override
        public void onFavoriteChanged(NameDetail nameDetail, boolean added) {
            // The host is told first, then a snackbar names the entry. Only a removal offers Undo,
            // which reports the entry as bookmarked again and re-marks it in the adapter by id.
            listener.onBookmarkChanged(nameDetail, added);
            if (added) {
                Snackbar.make(rootView, String.format(getString(R.string.added_bookmark), nameDetail.name), Snackbar.LENGTH_LONG)
                        .show();
            } else {
                Snackbar snackbar = Snackbar.make(rootView, String.format(getString(R.string.removed_bookmark), nameDetail.name), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBookmarkChanged(nameDetail, true);
                        adapter.markFavorite(nameDetail.id);
                    }
                });
                snackbar.setActionTextColor(primaryColor);
                snackbar.show();
            }
        }
    
        @Override
        public void onShareBitmap(Bitmap bitmap) {
            // With permission granted, or not needed on this API level, the bitmap goes straight
            // to the share dialog. Otherwise it is parked in pendingBitmap, and the request code
            // lets onRequestPermissionsResult recognize the answer. A second share before the
            // answer replaces pendingBitmap.
            if (hasStoragePermission()) {
                saveBitmap(bitmap);
            } else {
                pendingBitmap = bitmap;
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                } , STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    
        @Override
        public void onPlay(String name) {
            playSound(name);
        }
    };
    
    /**
     * The name is mapped to a raw audio resource id, which the shared SoundPlayer plays with this
     * fragment's context.
     */
    private void playSound(String name) {
        // Just play the audio.
        int soundResId = ThemeUtils.getSoundIdByName(name);
        SoundPlayer.getInstance().playRawResource(getContext(), soundResId);
    }
    
    /**
     * Opens the share image dialog through the parent fragment manager, themed with styleResId.
     */
    private void saveBitmap(Bitmap bitmap) {
        final ShareImagePickerBuilder imagePickerBuilder = new ShareImagePickerBuilder();
        imagePickerBuilder.setFragmentManager(getParentFragmentManager());
        imagePickerBuilder.setBitmap(bitmap);
        imagePickerBuilder.setStyleResId(styleResId);
        imagePickerBuilder.show();
    }
    
    /**
     * The framework recreates fragments through this public no-argument constructor, so all
     * settings must come from newInstance's arguments.
     */
    public ListFragment() {
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Example: one granted permission gives grantResults with PERMISSION_GRANTED at position 0 and
     * opens the share dialog. An empty array, as when the request is interrupted, counts as a
     * refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The bitmap is saved only when this request's first result is granted. Any other outcome,
        // including a different request code, recycles a pending bitmap, so it must not be used
        // afterward.
        if (STORAGE_PERMISSION_REQUEST_CODE == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(pendingBitmap);
        } else if (pendingBitmap != null) {
            pendingBitmap.recycle();
        }
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
    }
    
    /**
     * Example: API 22 returns true at the first test and API 30 at the second, both without
     * asking. Only API 23 to 28 reach the runtime check, which needs an attached context because
     * of requireContext.
     */
    public boolean hasStoragePermission() {
        // Only needed for Android 6.0+ (API 23) to Android 9.0 (API 28)
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
                requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Works only after onCreateView has assigned adapter.
     */
    public void applyBookmarkFilter(boolean showBookmarks) {
        adapter.setFavoritesOnly(showBookmarks);
    }
    
    @Override
    public void onAttach(Context context) {
        
        super.onAttach(context);
        
        // The hosting activity must implement ListListener, or this cast throws
        // ClassCastException.
        listener = (ListListener) context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        
        DataAccess repository = PreferencesDataAccess.getInstance(getContext());
        
        // requireNonNull makes a fragment created without newInstance fail here with a
        // NullPointerException. Missing keys read as 0 or false.
        int colorIndex = Objects.requireNonNull(args).getInt("com.welredex.namesofallah.fragment.ListFragment.colorIndex");
        int fontIndex = args.getInt("com.welredex.namesofallah.fragment.ListFragment.fontIndex");
        
        showBookmarks = args.getBoolean("com.welredex.namesofallah.fragment.ListFragment.bookmarks");
        primaryColor = ThemeUtils.getColor(getContext(), colorIndex);
        // Besides the color, drawable and font, a theme style is derived from the color index; it
        // is used only for the share dialog.
        styleResId = ThemeUtils.getThemeStyle(colorIndex);
        drawable = ThemeUtils.getCardHeaderDrawable(getContext(), colorIndex);
        fontName = ThemeUtils.getFontName(fontIndex);
        
        items = repository.getNameDetails();
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        
        rootView = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_list_recyclerview);
        recyclerView.setHasFixedSize(true);
        // The spacing decoration gets the 16dp dimension in pixels. LinearLayoutManager's default
        // vertical orientation gives the single column.
        recyclerView.addItemDecoration(new EdgeSpacingDecoration((int) getResources().getDimension(R.dimen.padding_16dp)));
        recyclerView.setLayoutManager(layoutManager);
        
        // The adapter gets the drawable and font name but not primaryColor, which only colors the
        // snackbar's Undo text.
        adapter = new LargeCardAdapter(adapterListener, items, drawable, fontName);
        recyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));
        
        // Applied after adapter is assigned, since applyBookmarkFilter dereferences it.
        if (showBookmarks) {
            applyBookmarkFilter(true);
        }
        
        return rootView;
    }
    
    /**
     * Implemented by the hosting activity. It receives card clicks and every bookmark change,
     * including Undo after a removal, which arrives as true.
     */
    public interface ListListener {
        void onItemClicked(NameDetail nameDetail);
        
        void onBookmarkChanged(NameDetail nameDetail, boolean bookmarked);
    }
}
