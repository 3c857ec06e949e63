/*
 * Binds a list of StickerGridItem entries to grid cells. Each cell loads a thumbnail according to
 * the item's type, shows an optional label, sets its check and selected overlays, and gets a click
 * listener that carries the item and its position. The presenter field must be set before any cell
 * is clicked, because StickerClickListener reads it from this adapter to decide what a click does.
 */
package sticker.grid;

import frame.FrameClickListener;

import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageRequestManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldavex.maker.integration.provider.ads.StickerGridItem;
import com.yandex.mobile.ads.impl.O0_2;

import java.io.File;
import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter {
    /**
     * Read by StickerClickListener on each click, not by the adapter itself.
     */
    public O0_2 presenter;
    /**
     * Optional titles indexed by the same position as items, so when set it needs at least as many
     * entries as items.
     */
    public ArrayList labels;
    public final Context context;
    public final ArrayList items;
    public final int layoutRes;
    public final boolean showCheck;

    public FrameClickListener loader;
    /**
     * -1 matches no position, so by default no cell shows its selected overlay.
     */
    public int selectedPosition = -1;

    public StickerAdapter(ArrayList items, Context context, boolean showCheck, int layoutRes) {
        this.items = items;
        this.context = context;
        this.showCheck = showCheck;
        this.layoutRes = layoutRes;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        Object item = this.items.get(position);
        StickerGridItem item2 = (StickerGridItem) item;

        Context context = this.context;
        // A recycled cell drops the previous item's image, so an item that loads nothing shows none.
        Glide.with(context).clear(viewHolder.image);
        if (((StickerGridItem) item).getType() == 3) {
            ImageRequestManager glideRequests = ImageLoader.with(context);
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append("file:///android_asset/");
            pathBuilder.append(item2.getPathAssets());
            String assetPath = pathBuilder.toString();

            Uri imageUri = Uri.parse(assetPath);
            ImageRequest requestBuilder = glideRequests.as(Drawable.class);
            requestBuilder.model = imageUri;
            requestBuilder.isModelSet = true;

            RequestOptions requestOptions = new RequestOptions();

            requestBuilder.apply(requestOptions.override(400, 400)).into(viewHolder.image);
        } else if (item2.getType() == 0) {
            File file = new File(item2.getPathAssets());
            if (file.exists()) {
                ImageRequestManager glideRequests = ImageLoader.with(context);
                File imageFile = new File(item2.getPathAssets());

                ImageRequest requestBuilder = glideRequests.as(Drawable.class);
                requestBuilder.model = imageFile;
                requestBuilder.isModelSet = true;

                RequestOptions requestOptions = new RequestOptions();

                requestBuilder.apply(requestOptions.override(400, 400)).into(viewHolder.image);
            } else {
                String imageUrl = item2.getReviewUrl();
                if (!TextUtils.isEmpty(imageUrl)) {

                    ImageRequestManager glideRequests = ImageLoader.with(context);

                    RequestOptions requestOptions = new RequestOptions();

                    glideRequests.load(imageUrl).apply(requestOptions.override(400, 400)).into(viewHolder.image);
                }
            }
        }

        if (this.labels != null) viewHolder.title.setText((CharSequence) this.labels.get(position));

        // The check overlay depends only on the adapter-wide flag, so it is the same for every
        // cell.
        if (showCheck) {
            viewHolder.checkLayer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkLayer.setVisibility(View.INVISIBLE);
        }

        if (position == selectedPosition) {
            viewHolder.selectedLayer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedLayer.setVisibility(View.INVISIBLE);
        }

        // A new listener is made on every bind, so it holds this bind's item and position rather
        // than the ones a recycled cell showed before.
        viewHolder.image.setOnClickListener(new StickerClickListener(this, item2, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, but attachToRoot is false because the
        // RecyclerView adds the view itself. The layout must contain all four ids looked up below.
        View view = LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false);

        StickerViewHolder holder = new StickerViewHolder(view);

        holder.image = view.findViewById(R.id.sticker_image);
        holder.title = view.findViewById(R.id.sticker_title);

        holder.checkLayer = view.findViewById(R.id.check_layer);
        holder.selectedLayer = view.findViewById(R.id.selected_layer);

        return holder;
    }
}
