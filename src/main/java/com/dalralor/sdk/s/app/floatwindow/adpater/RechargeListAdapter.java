/*
 * Shows ContentBean records as rows with their recharge money, order and time texts, using the
 * layout and view ids that CommonUtil.getResourcesID returns for the given names and resource
 * types. getCount follows the list passed in, and each getView call inflates a fresh row and fills
 * it from the bean at that position; rows have no click handling.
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

public class RechargeListAdapter extends BaseAdapter {
    private List<ContentBean> rechargeList;
    private Context mContext;
    private TextView moneyText;
    private TextView orderText;
    private TextView time;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up once
     * the adapter is told its data changed.
     */
    public RechargeListAdapter(Context context,ArrayList<ContentBean> list){
        this.rechargeList=list;
        this.mContext=context;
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
        int id=CommonUtil.getResourcesID("aiyoures_rechargefragment_list_item", "layout", mContext);
        final View view = LayoutInflater.from(mContext).inflate(id, null);
        moneyText=(TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_money", "id", mContext));
        orderText=(TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_order", "id", mContext));
        time=(TextView) view.findViewById(CommonUtil.getResourcesID("rechargefragment_list_time", "id", mContext));
        moneyText.setText(rechargeList.get(position).getRechargeMoney());
        orderText.setText(rechargeList.get(position).getOrder());
        time.setText(rechargeList.get(position).getTime());
        return view;
    }
}
