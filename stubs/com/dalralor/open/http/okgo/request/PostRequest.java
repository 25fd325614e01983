// Stand-in for the shaded OkGo HTTP library: a POST request.
package com.dalralor.open.http.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
