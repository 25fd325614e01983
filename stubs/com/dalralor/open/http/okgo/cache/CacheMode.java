// Stand-in for the shaded OkGo HTTP library: cache modes (the code uses no cache).
package com.dalralor.open.http.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
