/*
 * Builds the icon strip of the float window's navigation bar. getView builds each icon row once,
 * keeps it in views and returns the kept row on later calls. Each row shows the NavBarBean's
 * portrait bitmap or its resource image and sends icon taps to imageOnClickListener. The row at
 * position 0 carries the notice red dot: it is shown when BaseFloatWindowActivity.isNoticeTips is
 * set at build time and hidden later through hideRedPoint.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {
    private List<NavBarBean> imageInt;
    /**
     * Rows are appended in the order they are first built. Index i matches position i only when
     * positions are first requested from 0 upward.
     */
    private List<View> views;

    private Context mContext;
    private ImageView contentImage; // 图片
    private ImageView redpointImage; // 红点
    private ImageView noticeRedImage; // 公告红点
    public interface imageOnClickListener {
        public void clickImage(View view, int position);
    }

    public imageOnClickListener imageOnClickListener;

    public HorizontalListAdapter(Context mContext, ArrayList<NavBarBean> imageInt) {
        views = new ArrayList<View> ();

        this.imageInt = imageInt;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return imageInt.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {

        // 已创建的item直接复用
        if (views.size () > position) {
            // A kept row is returned unchanged, so later changes to its NavBarBean or to
            // isNoticeTips do not show in it.
            View view = views.get (position);
            return view;
        }
        View view = LayoutInflater.from (mContext).inflate(
                CommonUtil.getResourcesID ("aiyoures_horizontallist_item",
                        "layout", mContext), null);
        views.add (view);

        contentImage = (ImageView) view
                .findViewById (CommonUtil.getResourcesID ("horizontalList_image",
                        "id", mContext));
        redpointImage = (ImageView) view
                .findViewById (CommonUtil.getResourcesID ("horizontalList_redpoint",
                        "id", mContext));
        // Keeping the first row's dot separately lets hideRedPoint reach it after later rows have
        // replaced redpointImage.
        if (position == 0) {
            noticeRedImage = redpointImage;
        }

        // The portrait bitmap is used when present; otherwise the bean's image resource id is
        // shown.
        if(imageInt.get(position).getPortBitmap() !=null){
            contentImage.setImageBitmap(imageInt.get(position).getPortBitmap());
        }else{
            contentImage.setImageResource(imageInt.get(position)
                    .getImage_Int());

        }
        contentImage.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                imageOnClickListener.clickImage (v, position);
            }

        });
        // The dot is only ever made visible here, on the first build of position 0. A flag set
        // after that row exists has no effect until the adapter is recreated.
        if (BaseFloatWindowActivity.isNoticeTips) {
            if (position == 0) {
                redpointImage.setVisibility (View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * 隐藏公告红点
     */
    public void hideRedPoint() {
        // noticeRedImage is assigned only once position 0 has been built, so calling this earlier
        // finds it null.
        noticeRedImage.setVisibility (View.GONE);
    }

}
