/*
 * Lists gifts. Each getView call inflates a new row, shows the ContentBean's title and summary,
 * and labels the button by the bean's stated value. A button tap hands the bean to
 * itemOnClickListener.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗礼物列表的adapter
 */
public class GiftListAdapter extends BaseAdapter {
    private List<ContentBean> contentList;
    private Context mContext;

    public GiftListAdapter(Context mContext , ArrayList<ContentBean> contentList) {
        this.contentList = contentList;
        this.mContext = mContext;
    }
    
    /**
     * These fields are overwritten on every getView call, so they only refer to the last row
     * built.
     */
    private TextView titleText,  // 标题
    contentText; // 内容
    private Button receivedButton; // 领取按钮
    @Override
    public int getCount() {
        return contentList.size();
    }
    public interface ItemOnClickListener {
        public void clickItem(ContentBean bean);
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
    public View getView(int position, View arg1, ViewGroup arg2) {

        // A fresh row is inflated every time and the recycled view argument is not used, so the
        // button label is always set from scratch below.
        View view = LayoutInflater.from (mContext).inflate(
                CommonUtil.getResourcesID ("aiyoures_giftfragment_list_item",
                        "layout", mContext), null);

        titleText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("giftlist_title",
                        "id", mContext));

        contentText = (TextView) view
                .findViewById (CommonUtil.getResourcesID ("giftlist_content",
                        "id", mContext));

        receivedButton = (Button) view
                .findViewById (CommonUtil.getResourcesID ("giftlist_bt",
                        "id", mContext));
        titleText.setText(contentList.get(position).getTitle());
        contentText.setText(contentList.get(position).getSummary());
        // A stated value of 1 labels the button as copy. Any other value, including 0, labels it
        // as claim.
        if(contentList.get(position).getStated() == 1) {
            receivedButton.setText("复制");
        } else {
            receivedButton.setText("领取");
        }
        receivedButton.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                // The listener receives the same bean for both labels and has to read stated
                // itself to tell copy from claim. It must be assigned before any tap, since the
                // adapter never sets it.
                itemOnClickListener.clickItem(contentList.get(position));

            }
        });

        return view;
    }

}
