/*
 * Wraps the OkGo client in a lazily created singleton. init gives OkGo the Application and global
 * defaults, reset later changes debug, connect timeout and retry from an OpenHttpParams, and get
 * and post send string requests. Both request methods copy a string map into HttpParams and tag
 * the request with this singleton. They reduce OkGo's callbacks to onSuccess with the body, or
 * onFail with a code and message.
 */
package com.dalralor.open.main;

import android.app.Application;
import android.util.Log;

import com.dalralor.open.http.OpenHttpParams;
import com.dalralor.open.http.okgo.OkGo;
import com.dalralor.open.http.okgo.cache.CacheMode;
import com.dalralor.open.http.okgo.callback.StringCallback;
import com.dalralor.open.http.okgo.cookie.store.PersistentCookieStore;
import com.dalralor.open.http.okgo.model.HttpParams;
import com.dalralor.open.http.okhttp3.Call;
import com.dalralor.open.http.okhttp3.Response;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

/**
 * 描述: 对OkGo类的二次封装
 */
public class OpenHttpUtils {

    /**
     * Code sent to onFail when the failure arrives with no HTTP response.
     */
    public final int CODE_ERROR_DEFAULT = 0;
    public final String STRING_ERROR_DEFAULT = "Request Fail:Not HttpException!";
    /**
     * Prefix joined directly to the response's status message, with no separator.
     */
    public final String STRING_ERROR_HTTP = "Http Error!";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OpenHttpUtils instance;

    private OpenHttpUtils() {
        printLog("初始化");
    }

    public static OpenHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OpenHttpUtils.class) {
                if (instance == null) {
                    instance = new OpenHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 重设参数
     */
    public void reset(OpenHttpParams mOpenParams) {
        // A null argument changes nothing and only logs a warning. Read timeout, write timeout and
        // cache settings are left as init set them.
        if (mOpenParams != null) {
            OkGo.getInstance().debug("OpenHttpUtils", Level.INFO, mOpenParams.isDebug())
                    .setConnectTimeout(mOpenParams.getTimeOut())
                    .setRetryCount(mOpenParams.getRetry());
        } else {
            Log.w("OpenHttpUtils", "OpenHttp 重设属性失败");
        }
    }

    /**
     * 初始化
     */
    public void init(Application mApplication) {
        // Runs outside the try, so a failure here reaches the caller, while failures in the
        // builder chain below are caught and only printed.
        OkGo.init(mApplication);

        try {
            // Debug logging starts off; reset can turn it on through OpenHttpParams.
            OkGo.getInstance().debug("OpenHttpUtils", Level.INFO, false)
                    .setConnectTimeout(60000L)                                  //全局的连接超时时间
                    .setReadTimeOut(60000L)                                     //全局的读取超时时间
                    .setWriteTimeOut(60000L)                                    //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)                           //全局统一缓存模式，不使用缓存
                    .setCacheTime(-1)                                           //全局统一缓存时间
                    .setRetryCount(3)                                           //全局统一超时重连次数
                    .setCookieStore(new PersistentCookieStore());               //cookie持久化存储
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 简化的get请求
     */
    public void get(String url, Map<String, String> maps, final OpenCallBack callback) {
        printLog("调用get方法");
        // A null or empty map leaves HttpParams empty, so no parameters are added to the request.
        HttpParams httpParams = new HttpParams();
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        // Tagging with the singleton puts every request it sends under the same tag.
        OkGo.get(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        // Superclass handling runs first. A present response means an HTTP-level
                        // failure reported with its status code; otherwise the code is 0 and the
                        // default text is used.
                        super.onError(call, response, exception);
                        if (response != null) {
                            // For example, a 404 with message "Not Found" reports 404 and "Http
                            // Error!Not Found".
                            callback.onFail(response.code(), STRING_ERROR_HTTP + response.message());
                        } else {
                            callback.onFail(CODE_ERROR_DEFAULT, STRING_ERROR_DEFAULT);
                        }
                    }
                });

    }

    /**
     * 简化的post请求
     */
    public void post(String url, Map<String, String> maps, final OpenCallBack callback) {
        printLog("调用post方法");
        HttpParams httpParams = new HttpParams();
        if (maps != null && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        // Same flow as get but sent as POST, with an upload progress hook that only prints the
        // progress value.
        OkGo.post(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        printLog("upload:" + progress);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        if (response != null) {
                            callback.onFail(response.code(), STRING_ERROR_HTTP + response.message());
                        } else {
                            callback.onFail(CODE_ERROR_DEFAULT, STRING_ERROR_DEFAULT);
                        }
                    }
                });

    }

    /**
     * Receives the response body on success, or a status code and message on failure, from get and
     * post.
     */
    public interface OpenCallBack {

        void onSuccess(String data);

        void onFail(int code, String message);

    }

    public void printLog(String log) {
        System.out.println("openHttp-->" + log);
    }

    /**
     * A download result interface distinct from the one in OpenDownloadUtils; its onLoading
     * carries a completion flag instead of speed and percentage, and it adds onFinished.
     */
    public interface OpenDownLoadCallBack {

        void onSuccess(File file);

        void onFail(String error);

        void onLoading(long currentSize, long totalSize, boolean isFinish);

        void onstart();

        void onFinished();

    }

}
