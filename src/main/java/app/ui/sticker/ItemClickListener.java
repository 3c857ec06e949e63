/*
 * Routes list clicks on the sticker screen by mode: mode 1 selects a sticker pack, and any other
 * mode picks a sticker. Pack selection moves the highlight and reloads the fragment's photo list,
 * while a sticker pick either starts a download or hands the local file to the fragment for
 * display.
 */
package app.ui.sticker;

import download.DownloadCallback;

import app.util.AppConfig;
import helper.AppUtils;

import com.zaldavex.maker.messages.base.clock.PhotoModel;

import app.api.ApiService;

import templates.TemplateAdapter;

import packs.FontListAdapter;

public final class ItemClickListener {
    public final int mode;
    public final StickerFragment fragment;

    public ItemClickListener(StickerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public void onItemClick(int position) {
        switch (mode) {
            // a sticker pack was selected
            case 1: {
                FontListAdapter stickerAdapter = fragment.stickerAdapter;
                // Saving the old position first lets both the new and the previously selected rows
                // redraw.
                stickerAdapter.previousPosition = stickerAdapter.selectedPosition;
                stickerAdapter.selectedPosition = position;
                stickerAdapter.notifyItemChanged(position);
                stickerAdapter.notifyItemChanged(stickerAdapter.previousPosition);
                fragment.loadStickerPhotos(position);
                TemplateAdapter templateAdapter = fragment.templateAdapter;
                // loadStickerPhotos can replace fragment.photoModels with a new list object, so
                // the adapter must be pointed at it again before refreshing.
                templateAdapter.items = fragment.photoModels;
                templateAdapter.notifyDataSetChanged();
                return;
            }
            // a sticker was picked: download it first if needed, else show it
            default: {
                PhotoModel photoModel = fragment.photoModels.get(position);
                if (!photoModel.isDownloaded()) {
                    // Setting the flag and notifying that row lets it redraw in its downloading
                    // state while the request runs.
                    photoModel.isDownloading = true;
                    fragment.templateAdapter.notifyItemChanged(position);
                    AppUtils.getRetrofit().create(ApiService.class)
                            .fetchFile(AppConfig.baseUrl + "stickers/" + photoModel.getPathToDownload())
                            .enqueue(new DownloadCallback(fragment, photoModel, position, 1));
                } else {
                    fragment.showPhoto(photoModel);
                }
                return;
            }
        }
    }
}
