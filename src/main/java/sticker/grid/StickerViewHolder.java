/*
 * Holds the image, title, check and selected overlay views of one sticker cell;
 * StickerAdapter.onCreateViewHolder assigns them after construction.
 */
package sticker.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public RelativeLayout checkLayer;
    public RelativeLayout selectedLayer;
    public TextView title;

    public StickerViewHolder(View view) {
        super(view);
    }
}
