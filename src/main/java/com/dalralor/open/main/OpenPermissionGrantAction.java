/*
 * Adapts the permission library's list Action to OpenPermissionCallback, forwarding the list it
 * receives to onSuccess unchanged.
 */
package com.dalralor.open.main;

import com.dalralor.open.permission.Action;

import java.util.List;

/**
 * 描述:权限申请成功后的回调
 */
final class OpenPermissionGrantAction implements Action<List<String>> {

    final OpenPermissionUtils.OpenPermissionCallback callback;

    OpenPermissionGrantAction(OpenPermissionUtils.OpenPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(List<String> permissions) {
        callback.onSuccess(permissions);
    }
}
