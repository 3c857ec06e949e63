/*
 * Shows a grid of colour swatches built from a list of strings and marks one of them as selected.
 * An entry equal to none is drawn with the holder's image view; any other entry is parsed as a
 * colour and drawn as a card background. setSelected stores the new and the old selection and asks
 * the RecyclerView to rebind both rows. onBindViewHolder shows the indicator only on the row equal
 * to selectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.colorpicker.ColorViewHolder;
import cover.maker.filter.selfie.R;

import java.util.List;

public final class ColorListAdapter extends RecyclerView.Adapter {
    /**
     * Receives the position of a tapped colour; it is stored in the public listener field.
     */
    public interface OnColorClick {
        void apply(int position);
    }

    /**
     * -1 means nothing is selected yet.
     */
    public int previousPosition = -1;
    public int selectedPosition = -1;
    /**
     * The list is kept by reference, not copied, so the owner's later changes show up after a
     * notify call. Its order is the grid order.
     */
    public final List colors;

    public ColorListAdapter(List colors) {
        this.colors = colors;
    }

    /**
     * Both the new and the previous rows are redrawn, so the old selection indicator gets hidden.
     */
    public final void setSelected(int position) {
        // The old value must be saved before it is overwritten, or the old row would not be
        // rebound. For example, selecting 3 after 1 leaves previousPosition 1 and selectedPosition
        // 3, and rebinds rows 3 and 1.
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(this.previousPosition);
    }

    public OnColorClick listener;

    public final int getItemCount() {
        return colors.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) view;
        // Every entry must be a String; anything else fails this cast with ClassCastException.
        String s = (String) colors.get(position);
        // "none" shows the image view in place of a colour card. Any other entry must be a string
        // Color.parseColor accepts, such as "#FF0000"; otherwise it throws
        // IllegalArgumentException.
        if (s.equals("none")) {

            // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the view's layout space,
            // so cells stay the same size.
            colorViewHolder.imageView.setVisibility(View.VISIBLE);
            CardView card = colorViewHolder.cardView;
            card.setVisibility(View.INVISIBLE);
        } else {

            colorViewHolder.imageView.setVisibility(View.INVISIBLE);
            CardView card = colorViewHolder.cardView;
            card.setVisibility(View.VISIBLE);
            card.setCardBackgroundColor(Color.parseColor(s));
        }

        if (position == this.selectedPosition) {

            colorViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {

            colorViewHolder.selectedIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = inflater.inflate(R.layout.color_grid_item, parent, false);

        return new ColorViewHolder(this, itemView);
    }


}
