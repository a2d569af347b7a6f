// Stand-in for cachewebviewlib's cache mode (ren.yale.android.cachewebviewlib.CacheType), which no registry serves.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    NORMAL,
    FORCE
}
