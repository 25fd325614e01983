/*
 * A ListView that adds no behavior; its single constructor is the one layout inflation uses.
 */
package com.dalralor.sdk.framework.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 横屏悬浮窗左侧的竖直标签列表
 */
public class PortListView extends ListView {

    public PortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
