/*
 * Retrofit callback for StyleTemplateActivity's template request. It stores the list on the
 * activity and opens it with the activity's current span. Every kind of failure hides the loading
 * indicator and shows the connection-error snackbar.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.zaldavex.maker.animation.algorithms.dynamic.ResourceOnline;
import com.zaldavex.maker.ui.StyleTemplateActivity;

import cover.maker.filter.selfie.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens the template list that StyleTemplateActivity loaded, in its span. A list loaded for a
 * tapped style keeps the style screen below it; a list loaded directly replaces it.
 */
public class TemplateListCallback implements Callback<ResourceOnline> {
    private final StyleTemplateActivity activity;

    public TemplateListCallback(StyleTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ResourceOnline> call, @NonNull Response<ResourceOnline> response) {
        // A non-2xx code, a null body and a null template list are all treated as a connection
        // error.
        if (!response.isSuccessful() || response.body() == null || response.body().getListTemplate() == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        activity.templates = response.body().getListTemplate();
        // The span is whatever the activity held when the response arrived. The third argument is
        // false only for templateType 1 and true for every other value.
        activity.openTemplateList(activity.templates, activity.span, activity.templateType != 1);
    }

    @Override
    public void onFailure(@NonNull Call<ResourceOnline> call, @NonNull Throwable t) {
        activity.dismissLoading();
        StyleTemplateActivity.showSnackbar(activity, activity.getString(R.string.connection_error));
    }
}
