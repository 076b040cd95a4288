/*
 * Retrofit call that GETs whatever full URL is passed and returns the raw body.
 */
package la.blend.android.domain.interactors.feed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
