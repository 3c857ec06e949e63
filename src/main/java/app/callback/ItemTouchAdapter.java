/*
 * Lets the user drag layer rows vertically and applies each step to both the list and its owner.
 * onMove first swaps the adapter's data, then reports the same from and to to the adapter's
 * listener. The listener therefore always sees a list that is already reordered.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LayerListAdapter;

/**
 * Drag to reorder the layer list; the list's listener moves the layer views to match.
 */
public class ItemTouchAdapter extends ItemTouchHelper.Callback {
    private final LayerListAdapter adapter;

    public ItemTouchAdapter(LayerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Allows up and down drags only; swipe directions are 0, so onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        adapter.moveItem(from, to);
        adapter.listener.onLayerMoved(from, to);
        // Returning true tells ItemTouchHelper that the move was applied, so dragging can go on to
        // the next row.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
