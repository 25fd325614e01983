/*
 * Shows two lines of permission text in a custom toast at the top of the screen. showToast takes
 * the display width and inflates a layout found by resource name. It fills two text views with
 * msg1 and msg2, then creates, configures and shows a fresh Toast on each call. The last toast is
 * kept in a static field.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class PermissionToast extends Toast {
    /**
     * Overwritten on each call with the current display width in pixels.
     */
    private static int screenWidth = 0;
    /**
     * Holds only the toast from the latest call; every call replaces it.
     */
    private static Toast resToast;

    public PermissionToast(Context context) {
        super(context);
    }

    public static void showToast(Context context, CharSequence msg1, CharSequence msg2, int time) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int RseID = CommonUtil.getResourcesID("aiyoures_toast_permission", "layout", context);

        View toastView = inflater.inflate(RseID, null);
        toastView.setElevation(5f);
        // 设置toast 框的最小宽度
        toastView.setMinimumWidth(screenWidth - 150);
        TextView content = toastView.findViewById(
                CommonUtil.getResourcesID("PermissionContent", "id", context));
        TextView content2 = toastView.findViewById(
                CommonUtil.getResourcesID("PermissionContent2", "id", context));
        // Both text views are found by id name in the inflated layout, and both must exist there.
        content.setText(msg1);
        content.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        content2.setText(msg2);

        resToast = new Toast(context);
        resToast.setView(toastView);
        resToast.setGravity(Gravity.TOP, 0, 0);
        // The value goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        resToast.setDuration(time);
        resToast.show();
    }
}
