/*
 * Lists news items. Each getView call inflates a new row, fills the title and summary from the
 * ContentBean and marks unread items. A row tap selects that row and hands its bean to
 * itemOnClickListener. The constructor keeps the caller's list, so the row count follows that
 * list's current size.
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

/**
 * 悬浮窗新闻列表的adapter
 */
public class NewsListAdapter extends BaseAdapter {
    private List<ContentBean> newsList;
    private Context mContext;

    public NewsListAdapter(Context mContext , ArrayList<ContentBean> newsList) {
        this.newsList = newsList;
        this.mContext = mContext;
    }
    /**
     * These fields are replaced on each getView call and only point at the newest row's views.
     */
    private TextView titleText, contentText, state;
    @Override
    public int getCount() {
        return newsList.size();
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

        // Every call inflates a new row rather than reusing the recycled view argument. The state
        // label therefore starts from the layout's default each time.
        View view = LayoutInflater.from (mContext).inflate(
                CommonUtil.getResourcesID ("aiyoures_newsfragment_list_item",
                        "layout", mContext), null);

        titleText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("newslist_title",
                        "id", mContext));
        contentText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("newslist_content",
                        "id", mContext));
        state = (TextView) view.findViewById (CommonUtil.getResourcesID ("newslist_state",
                "id", mContext));

        titleText.setText(newsList.get(position).getTitle());
        contentText.setText(newsList.get(position).getSummary());
        // A stated value of 1 shows the unread label. Other values leave the label as the layout
        // defines it.
        if(newsList.get(position).getStated() == 1) {
            state.setText("未读");
        }
        view.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                // The tapped row is marked selected before the bean is handed on, and nothing here
                // clears it. The selection goes away once the list builds this position again,
                // because that makes a new row.
                view.setSelected (true);
                // itemOnClickListener must be set before any tap, since the adapter never assigns
                // it.
                itemOnClickListener.clickItem(newsList.get(position));

            }
        });
        return view;
    }

}
