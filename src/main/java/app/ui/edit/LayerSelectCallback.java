/*
 * Keeps the layer list and the canvas in step: a row tap selects that row's view in the activity,
 * and a row drag swaps the two layers.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.adapter.LayerListAdapter;

/**
 * Layer list rows: a tap selects that layer, a drag moves the layer views with the row.
 */
public class LayerSelectCallback implements LayerListAdapter.OnLayerListener {
    public final EditActivity activity;

    public LayerSelectCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayerClick(int position) {
        activity.selectView(activity.layerItems.get(position).getView());
        activity.selectedIndex = position;
        activity.layerAdapter.setSelected(position);
    }

    @Override
    public void onLayerMoved(int from, int to) {
        activity.swapLayers(from, to);
        // selectedIndex follows the selected layer through the swap. Example: with layer 2
        // selected, moving 2 to 4 gives 4; with 4 selected, the same move gives 2; any other
        // selection stays.
        if (activity.selectedIndex == from) {
            activity.selectedIndex = to;
        } else if (activity.selectedIndex == to) {
            activity.selectedIndex = from;
        }
    }
}
