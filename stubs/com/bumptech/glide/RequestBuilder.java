// Stand-in for Glide's RequestBuilder: into(ImageView) reads the image off the main thread
// (file:///android_asset/<name> through the AssetManager, any other URL through java.net.URL),
// decodes it and sets it on the view on the main thread. Failures are logged and leave the view
// as it is. There is no cache, so the request options are kept but change nothing.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class RequestBuilder {
    private static final String TAG = "Glide";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int TIMEOUT_MS = 15000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Latest URL asked for each view, so a slow earlier request cannot overwrite a newer one.
    private static final Map<ImageView, String> PENDING =
        Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private final Context context;
    private final String url;
    private RequestOptions options;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no URL to load");
            return;
        }
        PENDING.put(view, url);
        Glide.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = fetch();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "load failed: " + url, e);
                    return;
                }
                if (bitmap == null) {
                    Log.e(TAG, "cannot decode image: " + url);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(PENDING.get(view))) {
                            PENDING.remove(view);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch() throws IOException {
        InputStream in;
        if (url.startsWith(ASSET_PREFIX)) {
            in = context.getAssets().open(url.substring(ASSET_PREFIX.length()));
        } else {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            in = connection.getInputStream();
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
