/*
 * Fetches a status object and a paper list from the JSON server with blocking Retrofit calls. Each
 * public fetch builds a new client through getServiceCalls, passes the current time in
 * milliseconds as the cacheBuster argument, runs the call on the calling thread and logs any
 * exception through ObdarexApplication. A single lazily built Gson with a date adapter decodes the
 * responses and is also exposed to callers that store models as JSON.
 */
package org.obdarex.frontpages.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.obdarex.frontpages.api.typeadapters.DateTypeJsonAdapter;
import org.obdarex.frontpages.app.ObdarexApplication;
import org.obdarex.frontpages.models.PaperList;
import org.obdarex.frontpages.models.Status;
import org.obdarex.frontpages.utils.InternalSSLSocketFactory;
import org.obdarex.frontpages.utils.InternalX509TrustManager;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ObdarexApi {

    // The obdarex.api.endpoint system property points the app at another server, e.g. a local one.
    private static final String OBDAREX_ENDPOINT = System.getProperty("obdarex.api.endpoint", "https://api.paperfeed.example");

    private WeakReference<Context> weakContext;

    /**
     * Built on the first getGson call and reused after that, both by the response converter and by
     * callers that serialise models.
     */
    private static Gson gson;
    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields go through DateTypeJsonAdapter in both directions, so stored JSON uses a
            // format the adapter can read back.
            gsonBuilder.registerTypeAdapter(Date.class, new DateTypeJsonAdapter());
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public ObdarexApi() {

    }

    public ObdarexApi(Context context) {
        this.weakContext = new WeakReference<>(context);
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call; nothing is kept between
     * requests.
     */
    private ObdarexApiService getServiceCalls() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS))
                .addInterceptor(new RequestHeaderInterceptor());

        // If the socket factory or trust manager can't be created, the trace is printed and the
        // client is still built.
        try {
            httpClient.sslSocketFactory(new InternalSSLSocketFactory(), new InternalX509TrustManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(OBDAREX_ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(httpClient.build())
                .build();

        return retrofit.create(ObdarexApiService.class);
    }

    /**
     * The /json_papers body is an object whose "papers" field holds the list.
     */
    private class PapersReturnWrapper {
        public PaperList papers;
    }

    public interface ObdarexApiService {
        @GET("/json_status")
        Call<Status> getStatus(@Query("") long cacheBuster);

        @GET("/json_papers")
        Call<PapersReturnWrapper> getPapers(@Query("") long cacheBuster);
    }

    /**
     * Blocks until the call finishes, so it must run off the main thread; it never returns null
     * and gives an empty PaperList on an HTTP error, a missing field or an exception.
     */
    public PaperList getPapers() {
        try {
            Call<PapersReturnWrapper> call = getServiceCalls().getPapers(new Date().getTime());

            Response<PapersReturnWrapper> response = call.execute();
            if (response.isSuccessful()) {
                PapersReturnWrapper result = response.body();
                if(result != null && result.papers != null) {
                    return result.papers;
                }
            }
        } catch (Exception e) {
            ObdarexApplication.logThrowable(e);
        }

        return new PaperList();
    }

    /**
     * Blocks like getPapers; returns null on a non-success code or an exception, and a successful
     * response can also carry a null body.
     */
    public Status getStatus() {
        try {
            Call<Status> call = getServiceCalls().getStatus(new Date().getTime());

            Response<Status> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        } catch (Exception e) {
            ObdarexApplication.logThrowable(e);
        }

        return null;
    }

}
