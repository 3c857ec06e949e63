/*
 * Shows the names in items as rows and marks the row at selectedPosition as selected, so its
 * selected-state drawable shows. A tap reports the row's current position to selectListener. The
 * adapter never changes selectedPosition itself, so the caller sets it and rebinds the rows for
 * the mark to move.
 */
package packs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.sticker.ItemClickListener;
import cover.maker.filter.selfie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of sticker pack names; a tap selects the pack. (Its package is not named "fonts":
 * a class folder of that name hides Robolectric's fonts from the tests.)
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.Holder> {
    public List<String> items = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is marked until a position is set.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;
    public ItemClickListener itemListener;
    public ItemClickListener selectListener;

    public FontListAdapter(int type) {
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(items.get(position));
        // The selected state is set both ways on every bind; otherwise a recycled row would keep
        // an earlier row's mark.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> selectListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvPack);
        }
    }
}
