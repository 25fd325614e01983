/*
 * Base activity for a full-screen panel that switches between tab fragments in one container and
 * requests user data when created. onCreate sets the fullscreen flag, builds the request and
 * response managers, and starts the user-data request. The result only produces a log line or a
 * toast. Each show method first commits a transaction that hides every fragment created so far,
 * then adds its own fragment on first use or shows the existing instance. Static fields hold a
 * nested child page, which a back press pops first, and a chrome client that receives activity
 * results.
 */
package com.dalralor.sdk.s.app.floatwindow;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.fragment.CircleFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.CouponFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.CustomerFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.GiftFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.NewsFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.NoticeFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.SetFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.StrategyFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.WalletFragment;
import com.dalralor.sdk.s.app.floatwindow.fragment.WebFragment;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

public class BaseFloatWindowActivity extends Activity {

	private RequsetManager requestManager;
	private ResponseManager responseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is added before super.onCreate, so it is on the window before any subclass sets
		// its content.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestManager = new RequsetManager(this);
		responseManager = new ResponseManager(this);
		// The reply goes to UserDataCallback2; nothing in this class keeps the returned data.
		requestManager.requestUserData(new UserDataCallback2());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Hands the raw response to ResponseManager and turns every error path into a toast.
	 */
	class UserDataCallback2 implements HttpCallBack {

		@Override
		public void onSuccess(final String responseData) {
			responseManager.handleUserData(responseData, new ResultCallback2() {

				@Override
				public void onSuccess(Bundle bundle) {
					int code = bundle.getInt("code");
					// Only code 200 counts as success; any other code, such as 500, shows the
					// bundle's errorMsg instead.
					if (code == 200) {
						LogUtil.d("获取数据成功");
					} else {
						String errorMsg = bundle.getString("errorMsg");
						MViewUtil.showToast(BaseFloatWindowActivity.this, errorMsg);
					}
				}

				@Override
				public void onFail(String message) {
					MViewUtil.showToast(BaseFloatWindowActivity.this, message);
				}
			});
		}

		@Override
		public void onFail(int code, String message) {

			// The numeric failure code is ignored; only the message reaches the user.
			MViewUtil.showToast(BaseFloatWindowActivity.this, message);
		}
	}

	/**
	 * Each tab fragment stays null until its show method first runs; after that the same instance
	 * is reused and only hidden or shown.
	 */
	private NewsFragment newsFragment;
	private NoticeFragment noticeFragment;
	private StrategyFragment strategyFragment;
	private WalletFragment walletFragment;
	private CircleFragment circleFragment;
	private GiftFragment giftFragment;
	private CustomerFragment customerFragment;
	private CouponFragment couponFragment;
	private SetFragment setFragment;

	private WebFragment webFragment;

	/**
	 * The tab view currently marked selected; it is null until the first setSelect call.
	 */
	private View selectedView;

	/**
	 * These are static, so their values are shared by every instance of this activity in the
	 * process.
	 */
	public static boolean isNewsTips = false;
	public static boolean isNoticeTips = false;

	// 当前打开的第二层子页面
	public static Fragment openChildFragment;

	/**
	 * onActivityResult forwards every result to this client.
	 */
	public static com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient mWebChromeClient = null;

	/**
	 * Commits its own transaction that hides each fragment created so far; null fragments are
	 * skipped because they were never added.
	 */
	private void hideAllFragment() {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		if (newsFragment != null) {
			transaction.hide(newsFragment);
		}
		if (noticeFragment != null) {
			transaction.hide(noticeFragment);
		}
		if (strategyFragment != null) {
			transaction.hide(strategyFragment);
		}
		if (walletFragment != null) {
			transaction.hide(walletFragment);
		}
		if (circleFragment != null) {
			transaction.hide(circleFragment);
		}
		if (giftFragment != null) {
			transaction.hide(giftFragment);
		}
		if (customerFragment != null) {
			transaction.hide(customerFragment);
		}
		if (couponFragment != null) {
			transaction.hide(couponFragment);
		}
		if (setFragment != null) {
			transaction.hide(setFragment);
		}
		if (webFragment != null) {
			transaction.hide(webFragment);
		}
		transaction.commit();
	}

	protected void showNewsFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		// The hide transaction is begun after this one but committed first, so the hides are
		// applied before this add or show.
		hideAllFragment();
		// The container id matters only on the first call: showNewsFragment(a) followed by
		// showNewsFragment(b) leaves the fragment in container a.
		if (newsFragment == null) {
			newsFragment = NewsFragment.newInstance();
			transaction.add(containerViewId, newsFragment, "newsFragment");
		} else {
			transaction.show(newsFragment);
		}
		transaction.commit();
	}

	protected void showNoticeFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (noticeFragment == null) {
			noticeFragment = NoticeFragment.newInstance();
			transaction.add(containerViewId, noticeFragment, "noticeFragment");
		} else {
			transaction.show(noticeFragment);
		}
		transaction.commit();
	}

	protected void showStrategyFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (strategyFragment == null) {
			strategyFragment = StrategyFragment.newInstance();
			transaction.add(containerViewId, strategyFragment, "strategyFragment");
		} else {
			transaction.show(strategyFragment);
		}
		transaction.commit();
	}

	protected void showWalletFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (walletFragment == null) {
			walletFragment = WalletFragment.newInstance();
			transaction.add(containerViewId, walletFragment, "walletFragment");
		} else {
			transaction.show(walletFragment);
		}
		transaction.commit();
	}

	protected void showCircleFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (circleFragment == null) {
			circleFragment = CircleFragment.newInstance();
			transaction.add(containerViewId, circleFragment, "circleFragment");
		} else {
			transaction.show(circleFragment);
		}
		transaction.commit();
	}

	protected void showGiftFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (giftFragment == null) {
			giftFragment = GiftFragment.newInstance();
			transaction.add(containerViewId, giftFragment, "giftFragment");
		} else {
			transaction.show(giftFragment);
		}
		transaction.commit();
	}

	protected void showCustomerFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (customerFragment == null) {
			customerFragment = CustomerFragment.newInstance();
			transaction.add(containerViewId, customerFragment, "customerFragment");
		} else {
			transaction.show(customerFragment);
		}
		transaction.commit();
	}

	protected void showCouponFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (couponFragment == null) {
			couponFragment = CouponFragment.newInstance();
			transaction.add(containerViewId, couponFragment, "couponFragment");
		} else {
			transaction.show(couponFragment);
		}
		transaction.commit();
	}

	protected void showSetFragment(int containerViewId) {
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		if (setFragment == null) {
			setFragment = SetFragment.newInstance();
			transaction.add(containerViewId, setFragment, "setFragment");
		} else {
			transaction.show(setFragment);
		}
		transaction.commit();
	}

	protected void showWebFragment(int containerViewId, String title, String targetUrl) {
		// This static flag on WebFragment is set on every open, even before the fragment exists.
		WebFragment.is_CloseBack = true;
		FragmentTransaction transaction = BaseFloatWindowActivity.this.getFragmentManager().beginTransaction();
		hideAllFragment();
		// title and targetUrl are used only on creation; a later call with a new URL shows the
		// existing fragment with its first page.
		if (webFragment == null) {
			webFragment = WebFragment.newInstance(title, targetUrl);
			transaction.add(containerViewId, webFragment, "webFragment");
		} else {
			transaction.show(webFragment);
		}
		transaction.commit();
	}

	/**
	 * Tapping the already selected tab does nothing; otherwise the new tab is marked before the
	 * old one is cleared, so exactly one tab stays selected.
	 */
	protected void setSelect(View tab) {
		if (tab == selectedView) {
			return;
		}
		tab.setSelected(true);
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		selectedView = tab;
	}

	@Override
	public void onBackPressed() {
		// A recorded second-level page is closed by popping its parent's child back stack, and the
		// record is cleared. The next back press then closes the activity, unless a new child page
		// has been recorded.
		if (BaseFloatWindowActivity.openChildFragment != null) {
			BaseFloatWindowActivity.openChildFragment.getParentFragment().getChildFragmentManager().popBackStack();
			BaseFloatWindowActivity.openChildFragment = null;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chrome client receives the result before the default handling in super.
		mWebChromeClient.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
