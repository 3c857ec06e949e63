/*
 * Forwards a click on a color item view to the adapter's listener with the holder's current layout
 * position. The type chosen at construction picks a branch, and both branches make the same call.
 */
package app.colorpicker;

import android.view.View;

public final class ColorClickListener implements View.OnClickListener {
    public final ColorViewHolder holder;
    public final int type;

    public ColorClickListener(ColorViewHolder vh, int type) {
        this.type = type;
        this.holder = vh;
    }

    public final void onClick(View v) {

        switch (type) {

            case 0:

                holder.adapter.listener.apply(holder.getLayoutPosition());
                break;

            default:

                holder.adapter.listener.apply(holder.getLayoutPosition());
                break;

        }
    }
}
