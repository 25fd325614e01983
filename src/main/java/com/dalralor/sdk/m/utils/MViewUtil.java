/*
 * Builds and shows a confirmation dialog asking whether to quit the game now. Each button
 * dismisses the dialog and then reports the choice to an optional callback.
 */
package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.view.View;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;

public class MViewUtil extends ViewUtil {
    public static void showAndroidExit(Context context, final ResultCallback callback) {
        // Declared final so both anonymous button listeners can capture it and dismiss the same
        // dialog.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("")
                .setMessage("确定现在退出游戏吗？")
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal runs before the callback, and confirming maps to onSuccess.
                        mMaterialDialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling maps to onFail, and a null callback just closes the dialog.
                mMaterialDialog.dismiss();
                if (callback != null) {
                    callback.onFail("");
                }
            }
        });
        mMaterialDialog.show();
    }
}
