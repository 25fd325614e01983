/*
 * Shows ContentBean entries as rows with a title, the summary (not the content) and a time, and
 * reports a clicked row's bean to itemOnClickListener. Each getView call inflates a fresh row from
 * resource ids looked up by name through CommonUtil.getResourcesID and attaches its own click
 * listener bound to that position.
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

public class StrategyListAdapter extends BaseAdapter {
    private List<ContentBean> strategyList;
    private Context mContext;
    private TextView titleText;
    private TextView contentText;
    private TextView time;
    /**
     * Must be assigned before any row is clicked, since onClick calls it without a null check.
     */
    public ItemOnClickListener itemOnClickListener;

    public StrategyListAdapter(Context context,ArrayList<ContentBean> list){
        this.strategyList=list;
        this.mContext=context;
    }
    @Override
    public int getCount() {
        return strategyList.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int id=CommonUtil.getResourcesID("aiyoures_strategyfragment_list_item", "layout", mContext);
        final View view = LayoutInflater.from(mContext).inflate(id, null);
        titleText=(TextView) view.findViewById(CommonUtil.getResourcesID("strategylist_title", "id", mContext));
        contentText=(TextView) view.findViewById(CommonUtil.getResourcesID("strategylist_content", "id", mContext));
        time=(TextView) view.findViewById(CommonUtil.getResourcesID("strategylist_time", "id", mContext));
        titleText.setText(strategyList.get(position).getTitle());
        contentText.setText(strategyList.get(position).getSummary());
        time.setText(strategyList.get(position).getTime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked row is marked; rows clicked earlier keep their selected state
                // because no reference to them is kept.
                view.setSelected(true);
                itemOnClickListener.clickItem(strategyList.get(position));
            }
        });
        return view;
    }
    public interface ItemOnClickListener {
        void clickItem(ContentBean item);
    }
}
