// Stand-in for Glide's disk cache strategy; the stand-in loader keeps no cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    AUTOMATIC
}
