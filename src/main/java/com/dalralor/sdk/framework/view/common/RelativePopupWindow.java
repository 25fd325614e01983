/*
 * Popup that measures its content and then offsets a drop-down from the anchor so it sits to the
 * anchor's left or right, optionally centered on it vertically.
 */
package com.dalralor.sdk.framework.view.common;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 相对锚点显示的弹窗. vertPos 0: 与锚点垂直居中; horizPos 1: 锚点左侧, 2: 锚点右侧.
 */
public class RelativePopupWindow extends PopupWindow {

    public static final int VERTICAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        // Unspecified specs give the content's natural size, which the offsets below need before
        // the window is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        // A drop-down starts at the anchor's bottom; anchor 100 and popup 40 give y -70, putting
        // the popup's center 50 below the anchor's top, level with the anchor's center. Any other
        // vertPos leaves it right below.
        int y = vertPos == VERTICAL_CENTER ? -(anchor.getHeight() + height) / 2 : 0;
        // Left puts the popup's right edge on the anchor's left edge; any other horizPos puts its
        // left edge on the anchor's right edge.
        int x = horizPos == HORIZONTAL_LEFT ? -width : anchor.getWidth();
        showAsDropDown(anchor, x, y);
    }
}
