/*
 * Lays out a RecyclerView at exactly 600 × 600 px so it binds the rows that fit, then returns a
 * row's item view; a row not bound there has no holder and throws.
 */
package com.zaldavex.maker.ui.edit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a list, laid out as on screen. */
final class RecyclerAssist {
    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 600, 600);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
