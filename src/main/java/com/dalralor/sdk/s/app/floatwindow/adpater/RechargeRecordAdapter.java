/*
 * Shows ContentItem records with the same row layout and view ids as the recharge list, writing
 * each item's recharge money, order and time into the three text views. Each getView call inflates
 * a new row from the layout id CommonUtil.getResourcesID gives for the name and fills it from the
 * item at that position; getCount is the size of the list given to the constructor, and rows react
 * to no clicks.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.sdk.confuse.navbar.ContentItem;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
    private List<ContentItem> rechargeList;
    private Context mContext;
    private TextView moneyText;
    private TextView orderText;
    private TextView timeText;

    /**
     * Stores the caller's list itself, not a copy; a null list would make getCount throw.
     */
    public RechargeRecordAdapter(Context context, ArrayList<ContentItem> list) {
        this.rechargeList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return rechargeList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int id = CommonUtil.getResourcesID("aiyoures_rechargefragment_list_item", "layout", mContext);
        final View view = LayoutInflater.from(mContext).inflate(id, null);
        moneyText = (TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_money", "id", mContext));
        orderText = (TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_order", "id", mContext));
        timeText = (TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_time", "id", mContext));
        moneyText.setText(rechargeList.get(position).getRechargeMoney());
        orderText.setText(rechargeList.get(position).getOrder());
        timeText.setText(rechargeList.get(position).getTime());
        return view;
    }
}
