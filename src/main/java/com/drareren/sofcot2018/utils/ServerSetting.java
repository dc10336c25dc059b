package com.drareren.sofcot2018.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * The one setting that points the app's server URLs at another server: the system property
 * app.server.url (for example http://127.0.0.1:8080) takes the place of the scheme and host of every
 * URL that the app fetches, the path staying. Unset, the code's own URLs stand.
 */
public final class ServerSetting {

    private static final String PROPERTY = "app.server.url";

    private ServerSetting() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * Makes Glide fetch its images through {@link #rewrite(String)}, which reads the setting at each
     * fetch, as the Volley stack does: a setting made after the application started still applies.
     */
    public static void applyToGlide(Context context) {
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (model, width, height) -> new HttpUrlFetcher(new GlideUrl(rewrite(model.toStringUrl())));
            }

            @Override
            public void teardown() {
            }
        });
    }
}
