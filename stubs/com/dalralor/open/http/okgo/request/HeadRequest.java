// Stand-in for the shaded OkGo HTTP library: a HEAD request.
package com.dalralor.open.http.okgo.request;

public class HeadRequest extends BaseRequest<HeadRequest> {

    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
