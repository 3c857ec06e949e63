/*
 * Retrofit interface in which each method returns a Call that the caller must execute or enqueue.
 * Every method except getCategories takes a full address through @Url, so one service reaches any
 * path. The ResponseBody methods return raw bytes, such as an image, which the caller reads
 * itself.
 */
package app.api;

import com.zaldavex.maker.animation.algorithms.dynamic.ResourceOnline;
import com.zaldavex.maker.model.CategoryList;
import com.zaldavex.maker.integration.provider.TopicTemplateJson;
import com.zaldavex.maker.messages.process.beauty.StyleTemplateJson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The app's server, reached through AppUtils.getRetrofit().
 */
public interface ApiService {
    /** The app's config. */
    @GET("config.json")
    Call<CategoryList> getCategories();

    @GET
    Call<ResponseBody> downloadImage(@Url String url);

    /** A list of named groups of templates, such as the sticker packs. */
    @GET
    Call<TopicTemplateJson> fetchList(@Url String url);

    @GET
    Call<ResponseBody> fetchFile(@Url String url);

    @GET
    Call<StyleTemplateJson> getStyleTemplates(@Url String url);

    /** A list of templates: links and thumbnails. */
    @GET
    Call<ResourceOnline> getTemplates(@Url String url);
}
