// Stand-in for the shaded AndPermission library: the action run with a permission result.
package com.dalralor.open.permission;

public interface Action<T> {
    void onAction(T data);
}
