// Stand-in for the shaded OkGo HTTP library: a PUT request.
package com.dalralor.open.http.okgo.request;

public class PutRequest extends BaseRequest<PutRequest> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
