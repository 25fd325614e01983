// Stand-in for the shaded OkGo HTTP library: the request parameters.
package com.dalralor.open.http.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HttpParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
