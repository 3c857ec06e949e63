/*
 * Shows StyleTemplateActivity's styleTemplates as tiles, reading the activity's list directly so
 * the count and the rows follow it. A tap starts a request for that style's template list. It
 * stores the style's span on the activity, shows the loading dialog, and enqueues the call with a
 * TemplateListCallback that holds the activity.
 */
package style;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.animation.reflection.dialogs.StyleTemplate;
import com.zaldavex.maker.ui.StyleTemplateActivity;

import app.api.ApiService;
import callbacks.TemplateListCallback;
import cover.maker.filter.selfie.R;
import helper.AppUtils;

/**
 * The styles of StyleTemplateActivity: each shows its background and text art on its colour; a
 * tap loads its template list in its span.
 */
public class StyleTemplateAdapter extends RecyclerView.Adapter<StyleTemplateAdapter.Holder> {
    private final StyleTemplateActivity activity;

    public StyleTemplateAdapter(StyleTemplateActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StyleTemplate style = activity.styleTemplates.get(position);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot read.
        holder.itemView.setBackgroundColor(Color.parseColor(style.colorString));
        // Glide.with(view) ties the load to the view's lifecycle; formatLink first completes a
        // relative link with the base url.
        Glide.with(holder.background).load(AppUtils.formatLink(style.bgLink)).into(holder.background);
        Glide.with(holder.text).load(AppUtils.formatLink(style.bgTextLink)).into(holder.text);
        holder.itemView.setOnClickListener(v -> {
            // The style is looked up again at tap time, so a list that changed after binding still
            // gives the tapped row's style.
            StyleTemplate tapped = activity.styleTemplates.get(holder.getAdapterPosition());
            // span is stored before the request starts, so it is already set by the time any
            // response arrives.
            activity.span = tapped.span;
            activity.loadingDialog.show();
            // Each tap builds a fresh Retrofit client, and the response reaches the callback on
            // the main thread.
            AppUtils.getRetrofit().create(ApiService.class).getTemplates(tapped.link)
                    .enqueue(new TemplateListCallback(activity));
        });
    }

    @Override
    public int getItemCount() {
        return activity.styleTemplates.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView background, text;

        Holder(View view) {
            super(view);
            background = view.findViewById(R.id.imvStyleBackground);
            text = view.findViewById(R.id.imvStyleText);
        }
    }
}
