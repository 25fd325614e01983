/*
 * Shows a list of payment ways, one row per PlayWayBean with its icon and name, and keeps at most
 * one row marked as selected. A click deselects the previously selected row, selects the clicked
 * one, remembers it in selectedView and hands its bean to itemOnClickListener. A hundred
 * milliseconds after the first row is built, that row is clicked automatically if nothing is
 * selected yet, so a default choice reaches the listener without user action.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;

import java.util.ArrayList;
import java.util.List;

public class PayWayListAdapter extends BaseAdapter {
    private List<PlayWayBean> playwayList;
    private Context mContext;
    /**
     * Receives the bean of each clicked row; it must be set before the first click, including the
     * automatic one, because onClick calls it without a null check.
     */
    public itemOnClickListener itemOnClickListener;
    private ImageView playImage;
    private TextView playName;
    /**
     * The row clicked last; null until the first click, which is what the delayed default click
     * checks.
     */
    private View selectedView;


    public PayWayListAdapter(Context context,ArrayList<PlayWayBean> list){
        this.playwayList=list;
        this.mContext=context;
    }
    @Override
    public int getCount() {
        return playwayList.size();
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
        int id=CommonUtil.getResourcesID("aiyoures_walletfragment_list_item", "layout", mContext);
        final View view = LayoutInflater.from(mContext).inflate(id, null);
       playImage=(ImageView) view.findViewById(CommonUtil.getResourcesID("walletfragment_play_itemImage", "id", mContext));
            playName=(TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_play_itemText", "id", mContext));
            playImage.setImageResource(playwayList.get(position).getPayimage());
            playName.setText(playwayList.get(position).getPayName());
            // getView can run for position 0 more than once; the selectedView check inside the
            // Runnable keeps a later rebuild from overriding a choice already made.
            if (position == 0) {
                // select the first pay way by default
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedView == null) {
                            view.performClick();
                        }
                    }
                }, 100);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedView!=null){
                        selectedView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedView = v;
                    itemOnClickListener.clickItem(playwayList.get(position));
                }
            });
        return view;
    }
    public interface itemOnClickListener {
        void clickItem(PlayWayBean playWayBean);
    }
}
