/*
 * Offsets every RecyclerView item except the one at position 0 by one spacing on the left, right
 * and bottom.
 */
package app.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GapSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GapSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        // Position 0 keeps the zeroed Rect RecyclerView passes in, so the first child touches the
        // edges; position 1 also gets a top offset because nothing above it supplies a bottom gap.
        if (parent.getChildLayoutPosition(view) > 0) {
            if (parent.getChildLayoutPosition(view) == 1) {
                outRect.top = spacing;
            }

            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
