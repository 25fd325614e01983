// Stand-in for the shaded OkGo HTTP library: its entry point, handing the real work on to OkHttp.
package com.dalralor.open.http.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dalralor.open.http.okgo.cache.CacheMode;
import com.dalralor.open.http.okgo.cookie.store.PersistentCookieStore;
import com.dalralor.open.http.okgo.request.GetRequest;
import com.dalralor.open.http.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Keeps the global settings and builds the OkHttp client from them. The system property
 * {@code dalralor.server} (for example {@code http://127.0.0.1:8080}) sends every request whose
 * host is not this machine to that server, keeping path and query; the URLs in the code stay.
 */
public class OkGo {

    public static final String SERVER_PROPERTY = "dalralor.server";

    private static OkGo instance;
    private static Handler mainHandler;

    private long connectTimeout = 60000L;
    private long readTimeout = 60000L;
    private long writeTimeout = 60000L;
    private int retryCount = 3;
    private boolean debug;
    private PersistentCookieStore cookieStore = new PersistentCookieStore();
    private OkHttpClient client;

    public static void init(Application application) {
        getInstance();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkGo debug(String tag, Level level, boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long millis) {
        readTimeout = millis;
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long millis) {
        writeTimeout = millis;
        client = null;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    public OkGo setCacheTime(long time) {
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore store) {
        cookieStore = store;
        client = null;
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieStore)
                    .build();
        }
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The URL to call: the server of {@link #SERVER_PROPERTY} for hosts other than this machine. */
    public static HttpUrl route(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()
                || parsed.host().equals("127.0.0.1") || parsed.host().equals("localhost")) {
            return parsed;
        }
        HttpUrl base = HttpUrl.get(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** Runs the callback code on the main thread, as the callers expect. */
    public static void runOnMain(Runnable runnable) {
        synchronized (OkGo.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
