// Stand-in for the shaded OkGo HTTP library: request headers (the code only names the type).
package com.dalralor.open.http.okgo.model;

import java.io.Serializable;

public class HttpHeaders implements Serializable {

    private static final long serialVersionUID = 1L;
}
