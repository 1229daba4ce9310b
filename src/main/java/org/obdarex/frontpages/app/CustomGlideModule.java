/*
 * Sets up Glide so that image URLs load through an OkHttp client with 15-second connect and read
 * timeouts, limited to the MODERN_TLS connection spec. The constructor prepares the builder.
 * registerComponents then adds the socket factory and trust manager, builds the client and
 * installs it as the loader for GlideUrl models.
 */
package org.obdarex.frontpages.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import org.obdarex.frontpages.utils.InternalSSLSocketFactory;
import org.obdarex.frontpages.utils.InternalX509TrustManager;

@GlideModule
public class CustomGlideModule extends AppGlideModule {

    private ConnectionSpec spec;
    private OkHttpClient.Builder clientBuilder;

    public CustomGlideModule() {
        spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build();
        clientBuilder = new OkHttpClient.Builder()
                .readTimeout(15L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .connectionSpecs(Collections.singletonList(spec));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        try {
            // If either object can't be created, the trace is printed and the client is still
            // built and registered.
            clientBuilder.sslSocketFactory(new InternalSSLSocketFactory(), new InternalX509TrustManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // replace removes Glide's default loaders for GlideUrl to InputStream, so every URL load
        // goes through this client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(clientBuilder.build()));

    }
}
