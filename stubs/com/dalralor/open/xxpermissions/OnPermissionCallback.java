// Stand-in for the shaded XXPermissions library: the result of a permission request.
package com.dalralor.open.xxpermissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
