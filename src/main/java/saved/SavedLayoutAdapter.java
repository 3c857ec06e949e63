/*
 * Lists the saved projects by reading SavedEditActivity's layoutSaves through the listener's
 * activity, so the count and the rows always follow that list. Each row decodes its preview from
 * EDITED_FOLDER/preview/, named by the save's id. A tap passes the row's position to
 * SavedItemListener.
 */
package saved;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cover.maker.filter.selfie.R;
import helper.AppUtils;
import listeners.SavedItemListener;

/**
 * The saved projects of SavedEditActivity, each shown by its preview.
 */
public class SavedLayoutAdapter extends RecyclerView.Adapter<SavedLayoutAdapter.Holder> {
    private final SavedItemListener listener;

    public SavedLayoutAdapter(SavedItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String id = listener.activity.layoutSaves.get(position).id;
        // decodeFile gives null when a preview is missing, which leaves the row's image empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(AppUtils.EDITED_FOLDER + "/preview/" + id));
        // The position is read at tap time, so it matches the current order of layoutSaves.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return listener.activity.layoutSaves.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imvSaved);
        }
    }
}
