// Stand-in for the shaded okhttp3 Response: the status of a reply.
package com.dalralor.open.http.okhttp3;

public class Response {

    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
