// Stand-in for Glide's com.bumptech.glide.load.engine.DiskCacheStrategy: which data of a remote
// image the loader keeps on disk.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /** Keep the downloaded source data (and the result, which here is decoded from it again). */
    ALL,
    /** Keep the downloaded source data. */
    SOURCE,
    /** Keep only the decoded result; this loader keeps results in memory, so nothing goes to disk. */
    RESULT
}
