// Stand-in for the shaded OkGo HTTP library: a GET request.
package com.dalralor.open.http.okgo.request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
