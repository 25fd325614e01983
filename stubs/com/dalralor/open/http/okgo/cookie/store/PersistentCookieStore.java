// Stand-in for the shaded OkGo HTTP library: keeps the cookies that the servers set for this run.
package com.dalralor.open.http.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {

    /**
     * Cookies are kept only in this map for the life of the process, per host and then per name.
     * OkGo's PersistentCookieStore also writes them to SharedPreferences so that they survive a
     * restart.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> forHost = cookies.computeIfAbsent(url.host(), h -> new HashMap<>());
        for (Cookie cookie : list) {
            forHost.put(cookie.name(), cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> forHost = cookies.get(url.host());
        if (forHost != null) {
            for (Cookie cookie : forHost.values()) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
