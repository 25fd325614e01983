/*
 * Shows a portrait panel covering the bottom 80% of the screen, with the user's name and id, a row
 * of fixed icons and a horizontal nav bar, and swaps fragments into one container as items are
 * tapped. onCreate reads the display size, which initViews uses to size the panel and onTouchEvent
 * uses to close the activity on taps in the blank top strip. Each click handler first marks the
 * tapped view with setSelect, then asks the base class to show a fragment in containerViewId.
 * isNewsTips and openChildFragment are shared with the base class. hideNewsRedPoint and
 * hideNoitceRedPoint need initViews to have run, since they use views and the adapter it creates.
 */
package com.dalralor.sdk.s.app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.model.config.ConfigConstant;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.custom.HorizontalListView;
import com.dalralor.sdk.s.app.floatwindow.adpater.HorizontalListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;

public class FloatWindowPortActivity extends BaseFloatWindowActivity implements FloatWindowInterface {
	private LinearLayout mContent;
	private TextView username_text;
	private TextView userid_text;
	private ImageView setting_image;
	private ImageView news_image;
	private ImageView wallet_image;
	private ImageView circle_image;
	private ImageView services_image;
	private ImageView icon_image;
	private ImageView redpoint_image;

	private int screenWidth;
	private int screenHeight;
	private HorizontalListView horizontalListView;
	private HorizontalListAdapter horizontalListAdapter;
	/**
	 * Nav bar entries in display order: four built-in pages first, then the entries from
	 * ConfigConstant.navbar_list, so list indexes match the positions passed to clickImage.
	 */
	private ArrayList<NavBarBean> imageInt = new ArrayList<>();

	/**
	 * Layout id that every fragment shown by this activity is placed into.
	 */
	private int containerViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow_port", "layout", this));

		// The display size is read before initViews because the panel height and the close-tap
		// threshold are both derived from it.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initViews();
	}

	@Override
	protected void onStart() {
		Log.i("FloatWindowPortDialog", "onStart: ");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("FloatWindowPortDialog", "onStop: ");
		super.onStop();
	}

	private void initViews() {
		mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("floatwindow_content", "id", this));
		// Full width and 80% of the height, pinned to the bottom by gravity; e.g. a 1920 px tall
		// screen gives (int) 1536.0 = 1536 px, leaving a 384 px blank strip on top.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.8));
		params.gravity = Gravity.BOTTOM;
		mContent.setLayoutParams(params);

		username_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_username", "id", this));
		userid_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_userid", "id", this));
		setting_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_set", "id", this));
		news_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_news", "id", this));
		wallet_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_wallet", "id", this));
		circle_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_circle", "id", this));
		services_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_services", "id", this));
		icon_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_icon", "id", this));
		redpoint_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_news_redpoint", "id", this));

		horizontalListView = (HorizontalListView) findViewById(CommonUtil.getResourcesID("horizontal_listview", "id", this));

		containerViewId = CommonUtil.getResourcesID("floawindow_fragment", "id", this);

		username_text.setText(ConfigManager.getUserName(this));
		userid_text.setText(ConfigManager.getUserId(this));

		setting_image.setOnClickListener(settingClick);
		news_image.setOnClickListener(newsClick);
		wallet_image.setOnClickListener(walletClick);
		circle_image.setOnClickListener(circleClick);
		services_image.setOnClickListener(servicesClick);
		icon_image.setOnClickListener(iconClick);

		// News starts selected, matching the showNewsFragment call at the end of this method.
		setSelect(news_image);

		NavBarBean notice_image = new NavBarBean();
		notice_image.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_notice", "drawable", this));
		imageInt.add(notice_image);

		NavBarBean strategy_image = new NavBarBean();
		strategy_image.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_strategy", "drawable", this));
		imageInt.add(strategy_image);

		NavBarBean gift_image = new NavBarBean();
		gift_image.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_gift", "drawable", this));
		imageInt.add(gift_image);

		NavBarBean coupon_image = new NavBarBean();
		coupon_image.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_coupon", "drawable", this));
		imageInt.add(coupon_image);

		// Config entries go after the four fixed ones; clickImage depends on this order because
		// positions 0 to 3 always open the built-in fragments.
		imageInt.addAll(ConfigConstant.navbar_list);

		horizontalListAdapter = new HorizontalListAdapter(this, imageInt);
		// Positions 0 to 3 open notice, strategy, gift and coupon; any higher position opens a web
		// fragment with that entry's name and load URL. E.g. with two config entries, position 5
		// is the second navbar_list entry.
		horizontalListAdapter.imageOnClickListener = new HorizontalListAdapter.imageOnClickListener() {

			@Override
			public void clickImage(View v, int position) {
				setSelect(v);
				switch (position) {
					case 0:
						showNoticeFragment(containerViewId);
						break;
					case 1:
						showStrategyFragment(containerViewId);
						break;
					case 2:
						showGiftFragment(containerViewId);
						break;
					case 3:
						showCouponFragment(containerViewId);
						break;
					default:
						showWebFragment(containerViewId, imageInt.get(position).getName(), imageInt.get(position).getLoad_url());
						break;
				}
			}
		};
		horizontalListView.setAdapter(horizontalListAdapter);

		// The news red dot is only ever made visible here; hideNewsRedPoint hides it again.
		if (isNewsTips) { // 如果有新资讯显示红点
			redpoint_image.setVisibility(View.VISIBLE);
		}
		// Fragment shown on open, before any tap.
		showNewsFragment(containerViewId);
	}

	/**
	 * The icon and the settings button both open the settings fragment.
	 */
	private View.OnClickListener iconClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showSetFragment(containerViewId);
		}
	};

	private View.OnClickListener settingClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showSetFragment(containerViewId);
		}
	};
	private View.OnClickListener newsClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showNewsFragment(containerViewId);
		}
	};
	private View.OnClickListener walletClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showWalletFragment(containerViewId);
		}
	};
	private View.OnClickListener circleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showCircleFragment(containerViewId);
		}
	};
	private View.OnClickListener servicesClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setSelect(v);
			showCustomerFragment(containerViewId);
		}
	};

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so a touch on the panel
	 * content does not reach here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// Height of the strip above the panel, screenHeight * 0.2; on a 1920 px screen
				// this is 384.0, so a release at y = 300 finishes the activity while y = 500 does
				// not. Down and move events are ignored.
				float blank_block_height = (float) (screenHeight - (screenHeight * 0.8));
				if (event.getY() < blank_block_height) {
					FloatWindowPortActivity.this.finish();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Drops the shared openChildFragment reference before the base class is destroyed.
		openChildFragment = null;
		super.onDestroy();
	}

	@Override
	public void hideNewsRedPoint() {
		redpoint_image.setVisibility(View.GONE);
	}

	@Override
	public void hideNoitceRedPoint() {
		// The adapter owns the nav bar item views, so hiding the notice dot is delegated to it.
		horizontalListAdapter.hideRedPoint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
