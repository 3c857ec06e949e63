/*
 * Retrofit callback that writes the server's pack list straight into StickerFragment's public
 * fields and then calls the fragment's setup methods. The fragment's views, lists and adapters are
 * therefore the state both sides share. Success and failure both cancel the loading dialog and its
 * animation before anything else happens.
 */
package callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.zaldavex.maker.integration.provider.TopicTemplateJson;
import com.zaldavex.maker.loader.log.TopicTempate;

import app.ui.sticker.StickerFragment;
import cover.maker.filter.selfie.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives a screen's list from the server while the screen is still there. Mode 2 is the
 * sticker fragment's pack list: it fills the pack strip and the first pack's grid.
 */
public class LifecycleCallbackChannel implements Callback<TopicTemplateJson> {
    private final StickerFragment fragment;
    private final int mode;

    public LifecycleCallbackChannel(StickerFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResponse(@NonNull Call<TopicTemplateJson> call, @NonNull Response<TopicTemplateJson> response) {
        // Any mode other than 2 ignores the response. A detached fragment is also skipped, so its
        // views and getString are not touched once it has left.
        if (mode != 2 || !fragment.isAdded()) {
            return;
        }
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.cancelAnimation();
        // A non-2xx code, a null body or a missing list all go to onFailure. onFailure does not
        // check mode, so it shows the empty state and the connection-error snackbar.
        if (!response.isSuccessful() || response.body() == null || response.body().topicTempates == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // Names are collected in list order, so index i of stickerNames always matches pack i of
        // templateLists.
        fragment.templateLists = response.body().topicTempates;
        fragment.stickerNames = new ArrayList<>();
        for (TopicTempate pack : fragment.templateLists) {
            fragment.stickerNames.add(pack.getTemplateName());
        }
        // An empty list still runs both setups below, but with the empty animation and text
        // showing.
        boolean empty = fragment.stickerNames.isEmpty();
        fragment.emptyAnimation.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Both setup methods run only after the two lists have been assigned, because they are
        // called on the fragment, which holds those lists.
        fragment.setupStickerList();
        fragment.setupTemplateList();
        // Item 0 is selected through the adapter's own listener so the first pack loads as if
        // tapped. This is skipped on an empty list, where index 0 does not exist.
        if (!empty) {
            fragment.stickerAdapter.selectListener.onItemClick(0);
        }
    }

    @Override
    public void onFailure(@NonNull Call<TopicTemplateJson> call, @NonNull Throwable t) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.cancelAnimation();
        fragment.emptyAnimation.setVisibility(View.VISIBLE);
        fragment.emptyText.setVisibility(View.VISIBLE);
        Snackbar.make(fragment.hostView, fragment.getString(R.string.connection_error), Snackbar.LENGTH_LONG).show();
    }
}
