/*
 * Binds one color item's card, image and selection-indicator views and wires their clicks back to
 * the owning adapter. The card gets a type 0 listener and the image a type 1 listener, and both
 * report this holder's layout position to adapter.listener.
 */
package app.colorpicker;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorListAdapter;
import cover.maker.filter.selfie.R;

public final class ColorViewHolder extends RecyclerView.ViewHolder {

    public final CardView cardView;
    public final ImageView imageView;
    public final View selectedIndicator;
    /**
     * Held so that ColorClickListener can reach adapter.listener through the holder.
     */
    public final ColorListAdapter adapter;

    public ColorViewHolder(ColorListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.cardView = itemView.findViewById(R.id.color_card_view);
        this.selectedIndicator = itemView.findViewById(R.id.selection_indicator);
        this.imageView = itemView.findViewById(R.id.image_view);

        cardView.setOnClickListener(new ColorClickListener(this, 0));
        imageView.setOnClickListener(new ColorClickListener(this, 1));
    }
}
