/*
 * Lists font file names and draws each one in its own typeface. The context is captured when the
 * adapter is attached to its RecyclerView and then cast to EditActivity, whose loadTypeface turns
 * a file name into a Typeface. That makes binding depend on that activity as host. Selection shows
 * through the row's selected state, and a tap reports the row position to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.edit.EditActivity;
import cover.maker.filter.selfie.R;

import java.util.List;

/**
 * The editor's font list: each name is shown in its own typeface, from assets/fonts or the
 * downloaded font folder.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.Holder> {
    public interface OnFontClick {
        void onClick(int position);
    }

    public final List<String> fonts;
    public OnFontClick listener;
    /**
     * Row 0 starts selected. Nothing here notifies the RecyclerView when these fields change, so
     * whoever changes them must rebind the affected rows.
     */
    public int selectedPosition = 0;
    public int previousPosition = 0;
    public LinearLayoutManager layoutManager;
    public Context context;

    public FontListAdapter(List<String> fonts) {
        this.fonts = fonts;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = fonts.get(position);
        // Drops only the last extension for display: Title.ttf shows as Title and archive.tar.gz
        // shows as archive.tar. A name with no dot is shown unchanged.
        holder.name.setText(name.replaceFirst("\\.[^.]*$", ""));
        holder.name.setTypeface(((EditActivity) context).loadTypeface(name));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so moves
                // made after binding are reflected. It is -1 (NO_POSITION) while the row is being
                // removed.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvFont);
        }
    }
}
