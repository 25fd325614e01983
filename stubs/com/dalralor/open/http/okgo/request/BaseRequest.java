// Stand-in for the shaded OkGo HTTP library: the request chain, handing the real work on to OkHttp.
package com.dalralor.open.http.okgo.request;

import com.dalralor.open.http.okgo.OkGo;
import com.dalralor.open.http.okgo.callback.StringCallback;
import com.dalralor.open.http.okgo.model.HttpParams;
import com.dalralor.open.http.okhttp3.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the params as a URL query (GET and the other body-less methods) or as form fields (POST
 * and PUT); null values are skipped. The reply reaches the callback on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    private final String method;
    private final HttpParams params = new HttpParams();
    private Object tag;

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public Request build() {
        HttpUrl target = OkGo.route(url);
        // Only POST and PUT carry the params as a form body. Every other method sends them in the
        // URL query, including DELETE and OPTIONS, which OkGo can give a body.
        boolean hasBody = method.equals("POST") || method.equals("PUT");
        HttpUrl.Builder urlBuilder = target.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (hasBody) {
                form.add(entry.getKey(), entry.getValue());
            } else {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = hasBody ? form.build() : null;
        return new Request.Builder().url(urlBuilder.build()).method(method, body).tag(tag).build();
    }

    public void execute(final StringCallback callback) {
        final Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            // Every callback here gets a null Call. OkGo passes the OkHttp call that ran the
            // request.
            OkGo.runOnMain(() -> callback.onError(null, null, e));
            return;
        }
        new Thread(() -> {
            IOException failure = null;
            for (int attempt = 0; attempt <= OkGo.getInstance().getRetryCount(); attempt++) {
                try (okhttp3.Response reply = OkGo.getInstance().getClient().newCall(request).execute()) {
                    final String body = reply.body() != null ? reply.body().string() : "";
                    final Response response = new Response(reply.code(), reply.message());
                    if (OkGo.getInstance().isDebug()) {
                        System.out.println("OkGo " + request.url() + " -> " + reply.code() + " " + body);
                    }
                    if (reply.isSuccessful()) {
                        OkGo.runOnMain(() -> callback.onSuccess(body, null, response));
                    } else {
                        OkGo.runOnMain(() -> callback.onError(null, response,
                                new IOException("HTTP " + response.code())));
                    }
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
            final IOException error = failure;
            OkGo.runOnMain(() -> callback.onError(null, null, error));
        }, "OkGo-request").start();
    }
}
