/*
 * Holds a serializable record of a download request (url, method, cache settings, params and
 * headers) and converts between request objects and lowercase method names. getMethod turns a
 * request's class into a name, and createRequest turns that name back into a new request of the
 * same class for a url. A stored record can therefore be rebuilt for any of the six listed request
 * types.
 */
package com.dalralor.open.http.okserver.download.db;

import com.dalralor.open.http.okgo.cache.CacheMode;
import com.dalralor.open.http.okgo.model.HttpHeaders;
import com.dalralor.open.http.okgo.model.HttpParams;
import com.dalralor.open.http.okgo.request.BaseRequest;
import com.dalralor.open.http.okgo.request.DeleteRequest;
import com.dalralor.open.http.okgo.request.GetRequest;
import com.dalralor.open.http.okgo.request.HeadRequest;
import com.dalralor.open.http.okgo.request.OptionsRequest;
import com.dalralor.open.http.okgo.request.PostRequest;
import com.dalralor.open.http.okgo.request.PutRequest;

import java.io.Serializable;

public class DownloadRequest implements Serializable {
    /**
     * Fixed serialization version id; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6883956320373276785L;

    public String url;                              //请求的url
    public String method;                           //请求的方法
    public String cacheKey;                         //缓存的key
    public CacheMode cacheMode;                     //缓存模式
    public long cacheTime;                          //缓存时间
    public HttpParams params;                       //请求参数
    public HttpHeaders headers;                     //请求头信息

    /**
     * Tests the instanceof chain in order; any other type, null included, yields an empty string.
     */
    public static String getMethod(BaseRequest request) {
        if (request instanceof GetRequest)
            return "get";
        else if (request instanceof PostRequest)
            return "post";
        else if (request instanceof PutRequest)
            return "put";
        else if (request instanceof DeleteRequest)
            return "delete";
        else if (request instanceof OptionsRequest)
            return "options";
        else if (request instanceof HeadRequest)
            return "head";
        else
            return "";
    }

    /**
     * Expects the exact lowercase names that getMethod produces. An unknown name such as "GET"
     * returns null, and a null method throws NullPointerException.
     */
    public static BaseRequest createRequest(String url, String method) {
        if (method.equals("get"))
            return new GetRequest(url);
        else if (method.equals("post"))
            return new PostRequest(url);
        else if (method.equals("put"))
            return new PutRequest(url);
        else if (method.equals("delete"))
            return new DeleteRequest(url);
        else if (method.equals("options"))
            return new OptionsRequest(url);
        else if (method.equals("head"))
            return new HeadRequest(url);
        else
            return null;
    }
}
