/*
 * Binds names to image rows and picks, for each name, how to load its picture. The entry none
 * shows only its label. A name starting with http is loaded by Glide. Any other name is opened as
 * an asset at folder plus name and decoded downsampled on the calling thread. Subclasses change
 * only folder, and the selected row is marked through the row's selected state.
 */
package app.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cover.maker.filter.selfie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A list of images with "none" first; names are asset paths under folder, or links.
 */
public class TextureListAdapter extends RecyclerView.Adapter<TextureListAdapter.Holder> {
    public interface OnItemClick {
        void onClick(int position);
    }

    public final List<String> names;
    public OnItemClick listener;
    public int selectedPosition = 0;
    public int previousPosition = 0;
    /**
     * Prefix put in front of asset names, including its trailing slash. Empty means names are
     * opened from the asset root.
     */
    protected String folder = "";

    public TextureListAdapter(List<String> names) {
        this.names = names;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = names.get(position);
        boolean none = name.equals("none");
        holder.none.setVisibility(none ? View.VISIBLE : View.GONE);
        // Clears any picture left by a recycled row, so a none row or a failed asset load shows no
        // stale image.
        holder.image.setImageBitmap(null);
        // Any name beginning with http, https included, goes to Glide. none cannot match this
        // test.
        if (name.startsWith("http")) {
            Glide.with(holder.image).load(name).into(holder.image);
        } else if (!none) {
            try (InputStream stream = holder.itemView.getContext().getAssets().open(folder + name)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side, a sixteenth of the pixels: a 1024x768 asset
                // becomes 256x192.
                options.inSampleSize = 4;
                holder.image.setImageBitmap(BitmapFactory.decodeStream(stream, null, options));
            } catch (IOException e) {
                // A missing or unreadable asset leaves the row empty instead of failing the bind.
                e.printStackTrace();
            }
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView none;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imvTexture);
            none = view.findViewById(R.id.tvNone);
        }
    }
}
