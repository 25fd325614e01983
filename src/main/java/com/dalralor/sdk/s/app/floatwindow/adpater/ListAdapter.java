/*
 * Builds the vertical icon list of the float window's navigation bar in the same way as
 * HorizontalListAdapter. The differences are a different row layout and the use of each
 * NavBarBean's horizontal bitmap. Rows are built once, kept in views and returned unchanged
 * afterwards, and the notice red dot lives on the position 0 row.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<NavBarBean> imageInt;
	/**
	 * Each row is appended when first built, so index i holds position i only if positions are
	 * first requested in ascending order.
	 */
	private List<View> views;
	private Context mContext;
	private ImageUtil imageUtil;
	private ImageView contentImage; // 图片
	private ImageView redpointImage; // 红点
	private ImageView noticeRedPointImage; // 公告红点

	public interface imageOnClickListener {
		public void clickImage(View view, int position);
	}

	public imageOnClickListener imageOnClickListener;

	public ListAdapter(Context mContext, ArrayList<NavBarBean> imageInt, int screenHeight) {
		views = new ArrayList<View>();
		this.imageInt = imageInt;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return imageInt.size();
	}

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

		imageUtil = new ImageUtil(mContext);
		// 已创建的item直接复用
		if (views.size() > position) {
			// A cached row is returned as built, so later bean or flag changes are not reflected.
			View view = views.get(position);

			return view;
		}
		View view = LayoutInflater.from(mContext).inflate(
				CommonUtil.getResourcesID("aiyoures_list_item", "layout",
						mContext), null);
		views.add(view);

		contentImage = (ImageView) view
				.findViewById(CommonUtil.getResourcesID("List_image", "id",
						mContext));
		redpointImage = (ImageView) view
				.findViewById(CommonUtil.getResourcesID("landlist_redpoint",
						"id", mContext));
		// Holding the first row's dot here lets hideRedPoint find it after redpointImage moves on
		// to later rows.
		if (position == 0) {
			noticeRedPointImage = redpointImage;
		}
		// The horizontal bitmap takes priority; without it the bean's resource id supplies the
		// image.
		if (imageInt.get(position).getHorizontalBitmap() != null) {
			contentImage.setImageBitmap(imageInt.get(position)
					.getHorizontalBitmap());
		} else {
			contentImage.setImageResource(imageInt.get(position).getImage_Int());
		}

		contentImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageOnClickListener.clickImage(v, position);
			}

		});
		// The dot becomes visible only if isNoticeTips is true when position 0 is first built.
		if(BaseFloatWindowActivity.isNoticeTips){
			if (position == 0) {
				redpointImage.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	/**
	 * 隐藏公告红点
	 */
	public void hideRedPoint() {
		// This needs position 0 to have been built; before that noticeRedPointImage is null.
		noticeRedPointImage.setVisibility(View.GONE);
	}
}
