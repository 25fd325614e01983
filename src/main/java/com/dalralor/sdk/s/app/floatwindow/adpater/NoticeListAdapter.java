/*
 * Lists notices. Each getView call inflates a new row and fills the title, summary and time from
 * the ContentBean. A row tap marks the row selected and passes the bean to itemOnClickListener.
 * The caller's list is kept as given, so getCount follows its current size.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private List<ContentBean> noticeList;

    private Context mContext;
    /**
     * These fields hold only the views of the last row built, as getView reassigns them each time.
     */
    private TextView titleText, contentText, time;

    public NoticeListAdapter(Context mContext , ArrayList<ContentBean> noticeList) {
        this.noticeList = noticeList;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return noticeList.size();
    }
    public interface ItemOnClickListener {
        public void clickItem( ContentBean bean);
    }

    public ItemOnClickListener itemOnClickListener;
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {

        // A fresh row is inflated on every call and the recycled view argument is ignored, so no
        // text or selection carries over between notices.
        View view = LayoutInflater.from (mContext).inflate(
                CommonUtil.getResourcesID ("aiyoures_noticefragment_list_item",
                        "layout", mContext), null);

        titleText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("noticelist_title",
                        "id", mContext));
        contentText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("noticelist_content",
                        "id", mContext));
        time = (TextView) view.findViewById (CommonUtil.getResourcesID ("noticelist_time",
                "id", mContext));

        // The title, summary and time are copied as the bean returns them, with no formatting
        // here.
        titleText.setText(noticeList.get(position).getTitle());
        contentText.setText(noticeList.get(position).getSummary());
        time.setText(noticeList.get(position).getTime());
        view.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                // Selecting the tapped row lets its layout show a selected state, and nothing here
                // clears it. A row built again for the same position starts unselected.
                view.setSelected (true);
                // itemOnClickListener must be assigned before a row is tapped. It receives the
                // bean, not its position.
                itemOnClickListener.clickItem(noticeList.get(position));

            }
        });
        return view;
    }

}
