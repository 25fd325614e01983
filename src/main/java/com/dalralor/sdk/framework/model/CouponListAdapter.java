/*
 * Lists PayCouponBean names in a ListView and lets the user select at most one row, marked by a
 * visible check image. Two shared fields hold the selection: mClickedImage, the check view now
 * shown, and mClickedPosition, the selected row. Row views are recycled, so getView works out each
 * row's check visibility from mClickedPosition on every bind, while the holders' setClickState
 * toggles mClickedImage directly on click. Clicks go to the listener set through
 * itemClickedLisenter, and cancelSelected clears the choice.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<PayCouponBean> list;
	/**
	 * The check ImageView now shown, or null when nothing is selected. It belongs to a recycled
	 * row view, so it can refer to a view later bound to another position.
	 */
	private ImageView mClickedImage;
	/**
	 * Index of the selected row, or -1 for none. Unlike mClickedImage, it stays correct across
	 * view recycling.
	 */
	private int mClickedPosition = -1;
	private itemClicked mItemClicked;
	
	public interface itemClicked{
		public void onClicked(PayCouponBean coupon,int position);
	}

	public CouponListAdapter(Context context, ArrayList<PayCouponBean> list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if(list == null){
			return null;
		}
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_coupon_listitem", "layout", context), parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// The holder is created empty, so views are looked up on every bind, by resource name
		// through CommonUtil, even for recycled rows.
		holder.itemRL = (RelativeLayout)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_itemRl", "id", context));
		holder.itemText = (TextView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_itemText", "id", context));
		holder.itemClickedImage = (ImageView)convertView.findViewById(CommonUtil.getResourcesID("aiyoures_coupon_itemClickedImage", "id", context));
		// Brings the check mark in line with the recycled view. For the selected position, this
		// row's image becomes the shown one. For any other position the image is hidden, and if
		// this view held the selection, mClickedImage is cleared so a later click starts fresh.
		if(position == mClickedPosition){
			if(mClickedImage != holder.itemClickedImage){
				mClickedImage = holder.itemClickedImage;
				mClickedImage.setVisibility(View.VISIBLE);
			}
		}else{
			if(mClickedImage == holder.itemClickedImage){
				mClickedImage = null;
			}
			holder.itemClickedImage.setVisibility(View.INVISIBLE);
		}
		final ViewHolder finalHolder = holder;
		
		holder.itemRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finalHolder.setClickState(finalHolder.itemClickedImage);
				// setClickState has just toggled the selection. A non-null mClickedImage means
				// this row is now selected; null means the click deselected it, so the position
				// goes back to -1.
				mClickedPosition = mClickedImage != null ? position : -1;
				// Fires with the same arguments whether the click selected or deselected the row.
				mItemClicked.onClicked(list.get(position), position);
			}
		});
		
		holder.itemText.setText(list.get(position).getCoupon_name());

		return convertView;
	}

	private class ViewHolder{
		private RelativeLayout itemRL;
		private TextView itemText;
		private ImageView itemClickedImage;

		/**
		 * Handles three cases. Nothing selected: show this image. Same image: hide it and clear
		 * the selection. Another image: hide that one and show this one.
		 */
		public void setClickState(ImageView imageView) {

			if(mClickedImage==null){

				mClickedImage=imageView;
				mClickedImage.setVisibility(View.VISIBLE);

			}else if(mClickedImage==imageView){

				mClickedImage.setVisibility(View.INVISIBLE);
				mClickedImage=null;

			}else{

				mClickedImage.setVisibility(View.INVISIBLE);
				mClickedImage=imageView;
				mClickedImage.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Uses the same toggle logic as ViewHolder, and leaves itemClickedImage package-visible so
	 * CouponItemClickListener can pass it in.
	 */
	class CouponHolder{
		private RelativeLayout itemRL;
		ImageView itemClickedImage;
		private TextView itemText;

		private CouponHolder(){}

		public void setClickState(ImageView imageView) {

			if(mClickedImage==null){

				mClickedImage=imageView;
				mClickedImage.setVisibility(View.VISIBLE);

			}else if(mClickedImage==imageView){

				mClickedImage.setVisibility(View.INVISIBLE);
				mClickedImage=null;

			}else{

				mClickedImage.setVisibility(View.INVISIBLE);
				mClickedImage=imageView;
				mClickedImage.setVisibility(View.VISIBLE);

			}
		}
	}

	// access for CouponItemClickListener, which is declared outside this class
	static itemClicked getItemClicked(CouponListAdapter adapter){
		return adapter.mItemClicked;
	}

	static ArrayList<PayCouponBean> getList(CouponListAdapter adapter){
		return adapter.list;
	}

	public void itemClickedLisenter(itemClicked item){
		this.mItemClicked = item;
	}
	
	/**
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Hides the check image and forgets the selection, so the next click on any row selects it.
	 */
	public void cancelSelected(){
		// Only changes visibility and fields. A later bind of that row also hides its image,
		// because mClickedPosition is then -1.
		if(mClickedImage!=null){
			
			mClickedImage.setVisibility(View.INVISIBLE);
			mClickedImage=null;
		}
		mClickedPosition=-1;
	}
	
	
}
