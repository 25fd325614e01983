/*
 * Backs the saved-account drop-down: each row shows an account's user name and a delete icon, the
 * first row gets a gray background and the rest white, and a delete tap removes the account from
 * storage through AccountManager and from the list passed in, then redraws.
 */
package com.dalralor.sdk.s.app.login.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.List;

public class AccountPopAdapter extends BaseAdapter{
	
	/**
	 * Must be an Activity, because getView casts it to get a layout inflater.
	 */
	private Context mContext;
	/**
	 * Stored by reference, so removals made by the delete icon also change the caller's list.
	 */
	private List<UserInfoBean> mAccountList;
	public AccountPopAdapter(Context context,List<UserInfoBean> accountList){
		this.mContext = context;
		this.mAccountList = accountList;
	}
	public void setList(List<UserInfoBean> accountList) {
		this.mAccountList = accountList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		if(mAccountList!=null){
			return mAccountList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(mAccountList!=null){
			return mAccountList.get(position);
		}else {
			return null;
		}
		
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A row view is inflated only when none is recycled; its child views are cached in a
		// ViewHolder tag so later calls skip findViewById.
		if(convertView==null){
			convertView = ((Activity) mContext).getLayoutInflater().inflate(CommonUtil.getResourcesID("aiyoures_login_account_more_item", "layout",mContext), null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(CommonUtil.getResourcesID("name", "id",mContext));
			vh.delete = (ImageView) convertView.findViewById(CommonUtil.getResourcesID("delete", "id",mContext));
			convertView.setTag(vh);
		}else {
			vh =(ViewHolder) convertView.getTag();
		}
		// Keeping the name and icon non-focusable leaves row taps to the ListView's item-click
		// listener.
		vh.name.setFocusable(false);
		vh.name.setText(mAccountList.get(position).getUname());
		vh.delete.setFocusable(false);
		vh.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The account is deleted from storage first, then from memory;
				// notifyDataSetChanged rebinds the rows, so each later row's position drops by
				// one.
				new AccountManager(mContext).delAccount(mContext, mAccountList.get(position).getUname());
				mAccountList.remove(position);
                notifyDataSetChanged();
			}
		});
		if(position==0) {
			convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_gray", "drawable",mContext));
		}else {
			convertView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_bg_white", "drawable",mContext));
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView name;
		private ImageView delete;
	}

}
