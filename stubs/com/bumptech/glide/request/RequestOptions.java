// Stand-in for Glide's RequestOptions: holds the disk cache strategy of a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        if (strategy != null) {
            diskCacheStrategy = strategy;
        }
        return this;
    }
}
