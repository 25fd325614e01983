// Stand-in for the shaded OkGo HTTP library: the callback that gets the reply body as a string.
package com.dalralor.open.http.okgo.callback;

import com.dalralor.open.http.okhttp3.Call;
import com.dalralor.open.http.okhttp3.Response;

/** Called on the main thread: onSuccess on a 2xx reply, onError otherwise (response null on an I/O failure). */
public abstract class StringCallback {

    public abstract void onSuccess(String body, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
