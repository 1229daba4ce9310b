package org.obdarex.frontpages.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.obdarex.frontpages.BuildConfig;

/**
 * Tells the API that the app wants JSON and which app version is asking.
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces rather than adds, so any Accept or User-Agent already on the request
        // is overwritten.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", "FrontPages-Android/" + BuildConfig.VERSION_NAME)
                .build();
        return chain.proceed(request);
    }
}
