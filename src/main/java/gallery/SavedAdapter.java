/*
 * Shows each exported image path as a thumbnail and passes the tapped path to onItemClickListener.
 * The adapter keeps the list it was given rather than a copy, so the caller changes that list and
 * then notifies the adapter.
 */
package gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cover.maker.filter.selfie.R;
import listeners.SavedItemClickListener;
import loader.BitmapLoader;

import android.net.Uri;

import java.util.List;

/**
 * The exported images of SavedActivity.
 */
public class SavedAdapter extends RecyclerView.Adapter<SavedAdapter.Holder> {
    public final List<String> paths;
    public SavedItemClickListener onItemClickListener;

    public SavedAdapter(List<String> paths) {
        this.paths = paths;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Uri.parse of a bare file path has no scheme, so BitmapLoader decodes it as a file. With
        // maxSize 400, an image 3000 px wide is sampled by 8 down to 375 px, and rotation 0 leaves
        // it unturned.
        holder.image.setImageBitmap(BitmapLoader.load(holder.itemView.getContext(), Uri.parse(paths.get(position)), 0, 400));
        // The position is read when the tap happens, so a row that has moved since it was bound
        // still reports its current path.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(paths.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imvSaved);
        }
    }
}
