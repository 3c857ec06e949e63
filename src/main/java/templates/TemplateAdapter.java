/*
 * Binds one grid of thumbnails in one of two modes, chosen by the constructor. The list
 * constructor sets layerItems and shows templates; the int constructor leaves it null and shows
 * the stickers in items. Both modes use the item_sticker row, which has an image and a mark view.
 * Template mode uses the mark for its video icon, and sticker mode uses it for download state.
 * Taps go to onItemClickListener for templates and to itemListener for stickers, each with the
 * row's position at tap time.
 */
package templates;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.messages.base.clock.PhotoModel;
import com.zaldavex.maker.model.LayerItem;

import app.ui.sticker.ItemClickListener;
import cover.maker.filter.selfie.R;
import helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of thumbnails. Stickers: those on disk from their file, the others from their link with
 * a mark until they are downloaded. Templates: each from its link, with the watch-video mark
 * unless it is hidden.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    /**
     * The click callback used only in template mode.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The sticker-mode list, which stays empty until the caller fills it.
     */
    public List<PhotoModel> items = new ArrayList<>();
    public int spanCount;
    public ItemClickListener itemListener;
    public List<LayerItem> layerItems;
    public OnItemClickListener onItemClickListener;

    /**
     * Leaves layerItems null, which selects sticker mode.
     */
    public TemplateAdapter(int type) {
    }

    public TemplateAdapter(List<LayerItem> layerItems) {
        this.layerItems = layerItems;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A non-null layerItems always wins, so any stickers in items are ignored in this mode.
        if (layerItems != null) {
            LayerItem item = layerItems.get(position);
            Glide.with(holder.image).load(AppUtils.formatLink(item.getPaththumbnails())).into(holder.image);
            // GONE frees the icon's space when the item's hideWatchVideo is true.
            holder.mark.setVisibility(item.getHideWatchVideo() ? View.GONE : View.VISIBLE);
            ((ImageView) holder.mark).setImageResource(R.drawable.ic_video);
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition()));
            // Returning here keeps the sticker steps below from running on a template row.
            return;
        }
        PhotoModel photo = items.get(position);
        // A downloaded sticker loads from the sticker folder by its package and file name; one
        // that is not downloaded loads from its link.
        if (photo.isDownloaded()) {
            holder.image.setImageBitmap(BitmapFactory.decodeFile("/data/data/cover.maker.filter.selfie/file/sticker/"
                    + photo.getNamePackage() + "/" + photo.getName()));
        } else {
            Glide.with(holder.image).load(AppUtils.formatLink(photo.getPath())).into(holder.image);
        }
        // The mark shows only while a sticker is not on the device. It is activated while
        // isDownloading is true, so an activated-state drawable can set that case apart.
        holder.mark.setVisibility(photo.isDownloaded() ? View.GONE : View.VISIBLE);
        holder.mark.setActivated(photo.isDownloading);
        holder.itemView.setOnClickListener(v -> itemListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is in use, matching the branch that onBindViewHolder takes.
        return layerItems != null ? layerItems.size() : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View mark;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imvSticker);
            mark = view.findViewById(R.id.imvDownload);
        }
    }
}
