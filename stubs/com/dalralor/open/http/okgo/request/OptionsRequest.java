// Stand-in for the shaded OkGo HTTP library: a OPTIONS request.
package com.dalralor.open.http.okgo.request;

public class OptionsRequest extends BaseRequest<OptionsRequest> {

    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
