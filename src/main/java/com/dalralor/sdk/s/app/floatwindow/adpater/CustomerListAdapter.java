/*
 * Feeds the customer-service list. The constructor copies the caller's entries, drops the first
 * three and puts a fixed feedback-page entry at the top. getView then builds one title-only row
 * per entry, and a row tap passes its position and bean to itemOnClickListener.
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

public class CustomerListAdapter extends BaseAdapter {
    private List<ContentBean> customerList=new ArrayList<>();

    private Context mContext;
    private TextView contentText; // 内容

    public CustomerListAdapter(Context mContext, ArrayList<ContentBean> customerListData) {
        // Adding into the adapter's own list means the removals and insert below leave the
        // caller's list unchanged.
        customerList.addAll (customerListData);
        //去掉前三项
        for (int i = 0; i <3; i++) {
            // Each pass removes index 0, so three passes drop the first three entries. The
            // incoming list needs at least three items, or remove throws
            // IndexOutOfBoundsException. For example, five entries in leave the last two, and with
            // the fixed entry added that makes three rows.
            customerList.remove (0);
        }
        ContentBean bean = new ContentBean.ContentBuilder ()
                .setContent ("https://h5.feedback.example/h5Sdk/v1/view/syWttd.html")
                .setTitle ("问题提单")
                .build ();
        // Inserting at index 0 makes the fixed entry the first row, so position 0 always refers to
        // it.
        customerList.add (0,bean);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    public interface ItemOnClickListener {
        public void clickItem(int position, ContentBean bean);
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

        // A new row is inflated on every call and the recycled view argument is ignored, so
        // contentText only ever holds the latest row's title view.
        View view = LayoutInflater.from(mContext).inflate(
                CommonUtil.getResourcesID("aiyoures_customerfragment_list_item",
                        "layout", mContext), null);

        contentText = view
                .findViewById(CommonUtil.getResourcesID("customerlist_title",
                        "id", mContext));

        contentText.setText(customerList.get(position).getTitle());


        view.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                // itemOnClickListener must be assigned before any row is tapped. position indexes
                // the adjusted list, not the caller's.
                itemOnClickListener.clickItem (position,customerList.get (position));

            }
        });

        return view;
    }

}
