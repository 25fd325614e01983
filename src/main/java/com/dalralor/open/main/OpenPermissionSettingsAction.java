/*
 * Adapts a Setting.Action to OpenPermissionSettigsCallback by calling its onSuccess whenever the
 * action fires; onFail is not called from here.
 */
package com.dalralor.open.main;

import com.dalralor.open.permission.Setting;

/**
 * 描述:权限设置成功后的回调
 */
final class OpenPermissionSettingsAction implements Setting.Action {
    final OpenPermissionUtils.OpenPermissionSettigsCallback callback;

    OpenPermissionSettingsAction(OpenPermissionUtils.OpenPermissionSettigsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction() {
        callback.onSuccess();
    }

}
