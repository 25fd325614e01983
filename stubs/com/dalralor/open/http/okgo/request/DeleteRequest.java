// Stand-in for the shaded OkGo HTTP library: a DELETE request.
package com.dalralor.open.http.okgo.request;

public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
