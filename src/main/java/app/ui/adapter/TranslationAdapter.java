package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welredex.namesofallah.R;
import com.welredex.namesofallah.view.CustomRadioButton;
import com.welredex.namesofallah.view.CustomTextView;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter that populates a list of selectable rows, each with a label and flag icon.
 */
public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.TranslationViewHolder> {

	/** Local variable to hold the tinting color for the output. */
	private int buttonColor;

    /** Local variable to hold the label shown for each row. */
    private ArrayList<String> labels;
	/** Local variable to hold the flag icon resource shown for each row. */
    private ArrayList<Integer> flagIcons;

	/** Local variable to hold the most recently selected row. */
	private int selectedPosition;

	/** Sets the initial parameter values for the TranslationAdapter instance. */
    public TranslationAdapter(
            Context context, int color, ArrayList<String> labels,
            ArrayList<Integer> flags, int selected) {
		this.buttonColor = color;

        this.labels = labels;
        this.flagIcons = flags;

		this.selectedPosition = selected;
	}

	// Returns the selected position.
	public int getSelectedPosition() { return selectedPosition; }

    @Override
    public void onBindViewHolder(TranslationViewHolder holder, int position) {
        holder.label.setText(labels.get(position));
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, flagIcons.get(position), 0);
        // The row's position is stored as a tag so the click listener can report which row was
        // tapped.
        holder.layout.setTag(position);

        // Set whether the row is selected based on the selectedPosition value.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
    }

    @Override
    public TranslationAdapter.TranslationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_translate, parent, false);

        return new TranslationAdapter.TranslationViewHolder(view, buttonColor,
                new TranslationAdapter.TranslationViewHolder.SelectionListener() {
            @Override
            public void onItemSelected(int position) {
                // Save the position of the selected row.
                selectedPosition = position;

                // Notify the adapter that the data has changed.
                notifyDataSetChanged();
            }
        });
    }
    
	@Override
	public int getItemCount() {
		return this.labels.size();
	}

	/** RecyclerView.ViewHolder bound by TranslationAdapter. */
	public static class TranslationViewHolder extends RecyclerView.ViewHolder {
		/** Interface for selecting items from the translation list. */
		public interface SelectionListener {
			/** Method to save the selected row position. */
            public void onItemSelected(int position);
	    }

        /** Member variable to hold a reference to the layout view. */
        protected FrameLayout layout;

        /** Member variable to hold a reference to the layout's Radio Button. */
        protected CustomRadioButton radioButton;

        /** Member variable to hold a reference to the layout's TextView. */
        protected CustomTextView label;

        /** Local variable to hold the listener notified when a row is selected. */
        private TranslationAdapter.TranslationViewHolder.SelectionListener selectionListener;

        /** Sets the initial parameter values for the TranslationViewHolder instance. */
		public TranslationViewHolder(View view, int buttonColor,
                                     TranslationViewHolder.SelectionListener listener) {
			super(view);

            // Assign a reference to the listener to get the selected item.
            this.selectionListener = listener;

            // Initialize member variables.
            this.layout = view.findViewById(R.id.row_translate_layout);
            this.radioButton = view.findViewById(R.id.row_translate_rb);
            this.label = view.findViewById(R.id.row_translate_tv);

            this.layout.setOnClickListener(this.clickListener);

            this.radioButton.setButtonColor(buttonColor);
		}

		/** Row click listener. */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set in onBindViewHolder, so it always holds the row's current
                // position.
                int index = ((int) view.getTag());

                // Report the position of the clicked row to the listener.
                selectionListener.onItemSelected(index);
            }
        };
	}
}
