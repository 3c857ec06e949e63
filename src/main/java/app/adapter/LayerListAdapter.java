/*
 * Binds LayerItem values to rows showing each item's title and, when it has one, its thumbnail.
 * One row is highlighted through the private selected index; setSelected changes it and rebinds
 * every row. moveItem swaps two entries and reports the move, which keeps the data and the screen
 * in step while dragging. Taps and moves leave through OnLayerListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.model.LayerItem;

import cover.maker.filter.selfie.R;

import java.util.Collections;
import java.util.List;

/**
 * The editor's layer list: a row per layer, its text or its thumbnail. Row i is layer i of the
 * container, bottom first; the list is shown reversed so the top layer comes first.
 */
public class LayerListAdapter extends RecyclerView.Adapter<LayerListAdapter.Holder> {
    public interface OnLayerListener {
        void onLayerClick(int position);

        /**
         * from and to are adapter positions for one drag step, given after the list itself has
         * already been swapped.
         */
        void onLayerMoved(int from, int to);
    }

    public List<LayerItem> items;
    public OnLayerListener listener;
    public LinearLayoutManager layoutManager;
    /**
     * -1 leaves every row unhighlighted.
     */
    private int selected = -1;

    public LayerListAdapter(List<LayerItem> items) {
        this.items = items;
    }

    public void setSelected(int position) {
        selected = position;
        // Rebinds everything, because the previously highlighted row is not tracked.
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Exchanges the two entries: a move from 2 to 3 swaps items 2 and 3, the same result as a
        // one-step move.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LayerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.thumbnail.setImageBitmap(item.getThumbnail());
        // GONE removes the image from layout, so a row without a thumbnail keeps no empty space
        // for it.
        holder.thumbnail.setVisibility(item.getThumbnail() == null ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLayerClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imvLayer);
            title = view.findViewById(R.id.tvLayer);
        }
    }
}
