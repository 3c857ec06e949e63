/*
 * Handles a tap on a sticker cell by branching on the adapter's presenter. When presenter.e is
 * true, the tapped position picks a category name from the fragment's frameNames; that category's
 * items are loaded using the tapped item's type, stored on the fragment and shown. Otherwise the
 * fragment selects the tapped item at its position.
 */
package sticker.grid;

import android.view.View;

import app.crop.FrameSelectFragment;

import com.zaldavex.maker.integration.provider.ads.StickerGridItem;
import com.yandex.mobile.ads.impl.O0_2;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final StickerGridItem item;
    public final int position;

    public StickerClickListener(StickerAdapter adapter, StickerGridItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        O0_2 presenter = this.adapter.presenter;
        FrameSelectFragment fragment = (FrameSelectFragment) presenter.d;
        StickerGridItem item = this.item;
        boolean isMultiple = presenter.e;
        int position = this.position;

        if (isMultiple) {
            String categoryPath = (String) fragment.frameNames.get(position);

            fragment.assetFrameItems = fragment.loadFrameItems(item.getType(), categoryPath);
            fragment.showFrames(fragment.assetFrameItems, false);

        } else {
            fragment.selectFrame(item, position);
        }
    }
}
