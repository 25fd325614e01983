/*
 * Handles a click on one coupon row. It toggles the row's check image through its CouponHolder,
 * then reports the item at its fixed position to the adapter's itemClicked listener.
 */
package com.dalralor.sdk.framework.model;

import android.view.View;

import com.dalralor.sdk.confuse.model.Coupon;

class CouponItemClickListener  implements View.OnClickListener{
	final CouponListAdapter adapter;
	final CouponListAdapter.CouponHolder holder;
	final int position;

	CouponItemClickListener(CouponListAdapter paramCouponListAdapter, CouponListAdapter.CouponHolder paramCouponHolder, int paramInt){
		this.adapter = paramCouponListAdapter;this.holder = paramCouponHolder;this.position = paramInt;
	}

	@Override
	public void onClick(View paramView){
		holder.setClickState(holder.itemClickedImage);
		// Reads the adapter's fields through its static accessors. The listener must already be
		// set, or this call fails.
		CouponListAdapter.getItemClicked(adapter).onClicked((Coupon)CouponListAdapter.getList(adapter).get(this.position), this.position);
	}
}
