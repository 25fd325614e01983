/*
 * Base for screens built as views inside a host Activity rather than as separate activities. The
 * constructor stores the activity and an inflater, builds the root view through the overridable
 * getParent(), sizes it to fill its container, then calls the onCreate hook. Subclasses fill in
 * the root there and later find children through findViewById and the name-based resource lookups.
 * Helpers post toasts on the UI thread, reject clicks that come within 500 ms of the last one, and
 * load a remote image into an ImageView.
 */
package com.dalralor.sdk.s.core.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.open.main.OpenImageUtils;
import com.dalralor.sdk.framework.utils.CommonUtil;

public abstract class BaseTagView {

	// 主线程的handler
	protected static final Handler mHandler = new Handler();
	// 页面id
	private String mTag;
	// 页面颜色
	private int mTagColor = 0;
	// 上下文对象
	private Activity mActivity;
	// LayoutInflater
	private LayoutInflater mInflater;
	/**
	 * Time of the last isQuickClick call in milliseconds; it starts at 0.
	 */
	protected long clickTime = 0;
	protected View mParent;

	/**
	 * getParent() and onCreate() run inside this super constructor, after mActivity and mInflater
	 * are set, so overrides may use getActivity() and inflate(). However, fields declared in a
	 * subclass are not yet initialized at that point.
	 */
	public BaseTagView(Activity context, String tag) {
		mActivity = context;
		mTag = tag;
		mInflater = LayoutInflater.from(context);
		View _mParent = getParent();
		if (_mParent == null) {
			// A subclass whose getParent() returns null cannot be constructed.
			throw new NullPointerException("父View不能为空");
		} else {
			_mParent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mParent = _mParent;
			onCreate();
		}
	}

	protected void onCreate() {
	};

	protected void onDestroy() {
	};

	// 获取父元素
	protected View getParent() {
		// The default root is an empty RelativeLayout; subclasses override getParent() to supply
		// their own root view.
		View parent = new RelativeLayout(getActivity());
		return parent;
	}

	// 对外获取自已
	public final View getContentView() {
		return mParent;
	}

	// 查找子元素
	public View findViewById(int resId) {
		// Searches only under mParent, so a view inflated but not yet attached to it is not found.
		return mParent.findViewById(resId);
	}

	// 加载xml
	public View inflate(int layoutId) {
		// With a null root, the inflated layout's own root layout params are not applied, and the
		// caller must attach the result.
		return mInflater.inflate(layoutId, null);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

	public int getTagColor() {
		return mTagColor;
	}

	public void setTagColor(int tagColor) {
		mTagColor = tagColor;
	}
	
	
	public int getResId(String name) {

		return CommonUtil.getResourcesID(name, "id",getActivity());
	}

	public int getDrawableId(String drawable) {

		return CommonUtil.getResourcesID(drawable, "drawable",getActivity());
	}

	public int getLayoutId(String layout) {

		return CommonUtil.getResourcesID(layout, "layout",getActivity());
	}

	public int getColorId(String color) {

		return CommonUtil.getResourcesID(color, "color",getActivity());
	}

	/**
	 * Returns true when under 500 ms have passed since the previous call; calls at 1000 and 1300
	 * ms give true on the second. clickTime updates either way, so taps every 400 ms all count as
	 * quick. The first call compares against 0 and returns false.
	 */
	protected synchronized boolean isQuickClick() {
		long temp = System.currentTimeMillis();
		if (temp - clickTime < 500) {
			clickTime = temp;
			return true;
		}
		clickTime = temp;
		return false;
	}
	
	
	public int getResourcesID(String name, String type) {

		int rid = 0;
		try {
			// getIdentifier returns 0 when no resource matches. The catch covers thrown
			// exceptions, so rid is 0 in both failure cases.
			rid = getActivity().getResources().getIdentifier(name, type,getActivity().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("资源未找到：name=" + name + "_type=" + type);
		}
		return rid;
	}
	
	// 不同意调用者用自已的线程，做ui操作
	public void showToast(final String words) {
		// Posts to the UI thread so callers on any thread may use it; nothing is shown when the
		// activity is null.
		if (mActivity != null)
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mActivity, words, Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	
	// 不同意调用者用自已的线程，做ui操作
	public void showToastWithRes(final String resourceName) {
		if (mActivity != null)
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The string is looked up by name inside run, on the UI thread.
					Toast.makeText(mActivity, CommonUtil.getStringByName(resourceName, mActivity), Toast.LENGTH_SHORT).show();
				}
			});
	}

	public void onResume() {
		
	}
	public void requestLoginLogoBitmap(final ImageView view, String downloadUrl) {
		// A null or empty URL skips loading; a failed load or a null bitmap leaves the ImageView
		// unchanged.
		if (TextUtils.isEmpty(downloadUrl))
			return;
		OpenImageUtils openImageUtils = new OpenImageUtils(mActivity);
		openImageUtils.loadBitmap(downloadUrl,
				new OpenImageUtils.OpenImageCallback() {

					@Override
					public void onFail(String imageUrl) {

					}

					@Override
					public void onSuccess(Bitmap bitmap, String imageUrl) {

						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						}
					}
				});

	}
}
