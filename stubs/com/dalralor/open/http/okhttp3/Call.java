// Stand-in for the shaded okhttp3 Call type: the code only names it in callback signatures.
package com.dalralor.open.http.okhttp3;

public interface Call {
}
