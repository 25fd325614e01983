/*
 * Requests runtime permissions through XXPermissions and reduces its granted and denied callbacks
 * to OpenPermissionCallback. A long toast is shown for a partial grant and for each kind of
 * denial. A partial grant still goes to onSuccess with the list the library passes, and both
 * denial paths go to onFail.
 */
package com.dalralor.open.main;

import android.content.Context;
import android.widget.Toast;

import com.dalralor.open.xxpermissions.OnPermissionCallback;
import com.dalralor.open.xxpermissions.XXPermissions;

import java.util.List;

/**
 * 描述: 权限管理封装类
 */
public class OpenPermissionUtils {

    /**
     * 请求权限
     */
    public static void requestPermission(Context context, OpenPermissionCallback callback, String... permissions) {
        XXPermissions.with(context)
                // 申请多个权限
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the requested permissions were granted;
                        // the toast warns, but success is still reported.
                        if (!all) {
                            Toast.makeText(context, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                        }
                        callback.onSuccess(permissions);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The interface's default onDenied runs first. Permanent and ordinary
                        // denial differ only in the toast text; both call onFail with the same
                        // list.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (never) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_LONG).show();
                            callback.onFail(permissions);
                        } else {
                            Toast.makeText(context, "获取存储权限失败", Toast.LENGTH_LONG).show();
                            callback.onFail(permissions);
                        }

                    }
                });

    }

    /**
     * 暂无实现
     */
    public static void setPermission(Context context, OpenPermissionSettigsCallback callback) {
    }


    /**
     * Callback for requestPermission: onSuccess for a full or partial grant, onFail for any
     * denial.
     */
    public interface OpenPermissionCallback {

        void onSuccess(List<String> permissions);

        void onFail(List<String> permissions);

    }

    public interface OpenPermissionSettigsCallback {

        void onSuccess();

        void onFail();

    }

}
