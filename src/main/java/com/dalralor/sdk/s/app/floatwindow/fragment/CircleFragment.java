/*
 * A fragment whose whole view is a layout resolved by name from the host activity's resources.
 * newInstance takes no arguments, so the fragment carries no state.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 圈子页: 未开放时显示的提示图 (布局 aiyoures_floatwindow_circlefragment)
 */
public class CircleFragment extends Fragment {

    public static CircleFragment newInstance() {
        return new CircleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_circlefragment", "layout", getActivity()),
                container, false);
    }
}
