/*
 * Supplies the rows of the saved-account dropdown: each row shows a UserInfoBean's uname and a
 * delete icon, with a gray background on the first row and white on the rest. Tapping delete
 * removes that user from UserInfoManager and from the list, then redraws. The list is held by
 * reference, not copied, so removals also change the caller's list, which keeps AccountLoginPage's
 * item-click positions in step with the rows shown.
 */
package com.dalralor.sdk.confuse.accountlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.user.UserInfoManager;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private List<UserInfoBean> userList;
    private Context context;

    /**
     * context must be an Activity, because getView casts it to get a layout inflater.
     */
    public AccountListAdapter(Context context, List<UserInfoBean> list) {
        this.context = context;
        this.userList = list;
    }


    @Override
    public int getCount() {
        return userList != null ? userList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return  userList != null ? userList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; AccountLoginPage picks items by position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null convertView means no recycled row, so the layout is inflated and its views are
        // cached in a ViewHolder tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((Activity)context).getLayoutInflater().inflate(CommonUtil.getResourcesID("aiyoures_login_account_more_item", "layout", context), null);
            viewHolder.nameText = (TextView) convertView.findViewById(CommonUtil.getResourcesID("name","id", context));
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(CommonUtil.getResourcesID("delete","id", context));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setFocusable(false);
        viewHolder.nameText.setText(userList.get(position).getUname());
        viewHolder.deleteIcon.setFocusable(false);
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is removed by name before the list entry, because after
                // userList.remove the position would point at the next user; e.g. with [a, b, c]
                // and position 1, b is removed from the store, then the list becomes [a, c].
                new UserInfoManager(context).removeUser(context, userList.get(position).getUname());
                userList.remove(position);
                notifyDataSetChanged();

            }
        });
        if(position == 0){
            convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_gray", "drawable", context));
        }else{
            convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_white", "drawable", context));
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView nameText;
        private ImageView deleteIcon;
    }
}
