/*
 * Displays a permission notice as a custom toast anchored to the top of the screen. Each call to
 * showToast reads the screen width and inflates a layout resolved by name. It puts msg1 and msg2
 * into two named text views, then shows a new Toast holding that layout. The static resToast keeps
 * a reference to the latest one.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 权限提示的Toast封装类
 */
public class PermissionToastCompat extends Toast {
    /**
     * Replaced by each showToast call, so it refers only to the most recent toast.
     */
    private static Toast resToast;
    /**
     * Set from the display metrics at the start of every call.
     */
    private static int screenWidth = 0;

    /**
     * Not called by showToast, which builds a plain Toast from the given context instead.
     */
    protected PermissionToastCompat() {
        super(null);
    }

    public static void showToast(Context context, CharSequence msg1, CharSequence msg2, int time) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int lid = CommonUtil.getResourcesID("aiyoures_toast_permission", "layout", context);

        View toastView = inflater.inflate(lid, null);
        toastView.setElevation(5f);
        // 设置toast 框的最小宽度
        toastView.setMinimumWidth(screenWidth - 150);
        TextView content = toastView.findViewById(
                CommonUtil.getResourcesID("PermissionContent", "id", context));
        TextView content2 = toastView.findViewById(
                CommonUtil.getResourcesID("PermissionContent2", "id", context));
        // The ids "PermissionContent" and "PermissionContent2" must both exist in the inflated
        // layout.
        content.setText(msg1);
        content.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        content2.setText(msg2);

        resToast = new Toast(context);
        resToast.setView(toastView);
        // Gravity.TOP with zero offsets places the toast at the top center.
        resToast.setGravity(Gravity.TOP, 0, 0);
        resToast.setDuration(time);
        resToast.show();
    }
}
