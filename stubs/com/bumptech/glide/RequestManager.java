// Stand-in for Glide's RequestManager: starts image requests for one context.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }
}
