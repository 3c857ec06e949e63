/*
 * Retrofit callback for StyleTemplateActivity's style request. On a good response it stores the
 * list on the activity, builds an adapter from the activity, attaches it with a vertical
 * LinearLayoutManager and hides the loading indicator. Bad responses and network errors both end
 * in onFailure.
 */
package callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldavex.maker.messages.process.beauty.StyleTemplateJson;
import com.zaldavex.maker.ui.StyleTemplateActivity;

import cover.maker.filter.selfie.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the style list that StyleTemplateActivity asked for.
 */
public class StyleTemplateCallback implements Callback<StyleTemplateJson> {
    private final StyleTemplateActivity activity;

    public StyleTemplateCallback(StyleTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<StyleTemplateJson> call, @NonNull Response<StyleTemplateJson> response) {
        // A non-2xx code, a null body and a null list all go through onFailure, so the user sees
        // the same snackbar for each.
        if (!response.isSuccessful() || response.body() == null || response.body().styleTemplates == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // The list is assigned before the adapter is created, because the adapter is built from
        // the activity alone.
        activity.styleTemplates = response.body().styleTemplates;
        activity.adapter = new style.StyleTemplateAdapter(activity);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.recyclerView.setAdapter(activity.adapter);
        activity.dismissLoading();
    }

    @Override
    public void onFailure(@NonNull Call<StyleTemplateJson> call, @NonNull Throwable t) {
        activity.dismissLoading();
        StyleTemplateActivity.showSnackbar(activity, activity.getString(R.string.connection_error));
    }
}
