/*
 * Shows a landscape side panel that fills the left 80% of the screen, with the user's name and id,
 * six image buttons and a list of tab icons. Each button or list item marks itself selected and
 * shows a page in the container view. onCreate reads the screen size before calling initViews,
 * because the layout width, the list item size and the tap-to-close limit all come from it. Taps
 * to the right of the panel close the activity. The FloatWindowInterface callbacks hide the red
 * dots on the news button and on the notice list item.
 */
package com.dalralor.sdk.s.app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import com.dalralor.sdk.framework.view.custom.PortListView;
import com.dalralor.sdk.s.app.floatwindow.adpater.ListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;
import com.dalralor.sdk.s.core.http.RequestUrls;

import java.util.ArrayList;

/*
 * 悬浮窗（横屏）
 */
public class FloatWindowLandActivity extends BaseFloatWindowActivity implements FloatWindowInterface {

    /**
     * Backing list for the tab list adapter. The first four entries are always notice, strategy,
     * gift and coupon, in that order, which positions 0 to 3 of the click switch rely on; entries
     * from ConfigConstant.navbar_list follow from index 4.
     */
    private ArrayList<NavBarBean> imageInt = new ArrayList<>();
    /**
     * Pixel size of the default display, read once in onCreate and not updated afterward.
     */
    private int screenWidth, screenHeight;
    private LinearLayout mContent;

    private TextView username_text, userid_text;
    private ImageView setting_image, news_image, wallet_image, circle_image, services_image;
    private ImageView icon_image, news_redPoint;
    private PortListView listView;

    private ListAdapter listAdapter;
    /**
     * Resource id of the view that every show*Fragment call in this class places its page into.
     */
    private int containerViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_floatwindow_land", "layout", this));

        // Must run before initViews, which reads screenWidth and screenHeight; on a 1920x1080
        // display the panel becomes 1536 pixels wide.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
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

    /*
     *   初始化
     */
    private void initViews() {

        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("floatwindow_land_content", "id", this));
        // The cast truncates, so a 1366-pixel width gives (int) 1092.8 = 1092; the height is the
        // full screen height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.8), screenHeight);
        lp.gravity = Gravity.LEFT;
        mContent.setLayoutParams(lp);

        username_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_land_username", "id", this));
        userid_text = (TextView) findViewById(CommonUtil.getResourcesID("floatwindow_land_userid", "id", this));
        setting_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_set", "id", this));
        news_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_news", "id", this));
        wallet_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_wallet", "id", this));
        circle_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_circle", "id", this));
        services_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_services", "id", this));
        icon_image = (ImageView) findViewById(CommonUtil.getResourcesID("floatwindow_land_icon", "id", this));

        news_redPoint = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_news_redpoint", "id", this));
        listView = (PortListView) findViewById(CommonUtil.getResourcesID("floatwindow_land_listview", "id", this));

        containerViewId = CommonUtil.getResourcesID("floawindow_land_fragment", "id", this);

        // The header is filled once here, so a later change to the stored name or id is not shown
        // while this activity lives.
        String name = ConfigManager.getUserName(this);
        username_text.setText(name);
        String id = ConfigManager.getUserId(this);
        userid_text.setText(id);

        setting_image.setOnClickListener(settingClick);
        news_image.setOnClickListener(newsClick);
        wallet_image.setOnClickListener(walletClick);
        circle_image.setOnClickListener(circleClick);
        services_image.setOnClickListener(servicesClick);
        icon_image.setOnClickListener(iconClick);
        /* 初始化添加公告、攻略、礼包、卡券图标 */
        setSelect(news_image);
        // Each fixed entry only sets a drawable id; the default branch of the click switch reads
        // name and load URL, so it is only reached by the appended configured entries.
        NavBarBean navBarBean = new NavBarBean();
        navBarBean.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_notice_land", "drawable", this));
        imageInt.add(navBarBean);
        navBarBean = new NavBarBean();
        navBarBean.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_strategy_land", "drawable", this));
        imageInt.add(navBarBean);
        navBarBean = new NavBarBean();
        navBarBean.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_gift_land", "drawable", this));
        imageInt.add(navBarBean);
        navBarBean = new NavBarBean();
        navBarBean.setImage_Int(CommonUtil.getResourcesID("aiyoures_floatwindow_coupon_land", "drawable", this));
        imageInt.add(navBarBean);
        // Configured entries are appended after the four fixed icons, so they start at position 4
        // and go to the default branch of the switch.
        if (ConfigConstant.navbar_list.size() != 0) {
            imageInt.addAll(ConfigConstant.navbar_list);
        }
        // The adapter gets 70% of the screen height; for 1080 that is (int) 756.0 = 756.
        listAdapter = new ListAdapter(this, imageInt, (int) (screenHeight * 0.7));
        listAdapter.imageOnClickListener = new ListAdapter.imageOnClickListener() {
            @Override
            public void clickImage(View view, int position) {
                /* 处理公告、攻略、礼包、卡券图标点击效果 */
                setSelect(view);
                // position indexes imageInt directly; for example, position 5 opens the second
                // configured entry as a web page with its own name and URL.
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

        listView.setAdapter(listAdapter);

        // The news page is shown first, matching the earlier setSelect(news_image), and its red
        // dot is shown only if isNewsTips is already true at this point.
        showNewsFragment(containerViewId);
        if (isNewsTips) {
            news_redPoint.setVisibility(View.VISIBLE);
        }

    }

    /*
     *  头像图标点击，打开设置页
     */
    private View.OnClickListener iconClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            setSelect(view);
            showSetFragment(containerViewId);
        }
    };

    /*
     *  设置页
     */
    private View.OnClickListener settingClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            setSelect(view);
            showSetFragment(containerViewId);

        }
    };

    /*
     *  消息页设置
     */
    private View.OnClickListener newsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            setSelect(view);
            showNewsFragment(containerViewId);
        }
    };

    /*
     *  钱包页设置
     */
    private View.OnClickListener walletClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            setSelect(view);
            showWalletFragment(containerViewId);
        }
    };

    /*
     *  圈子页设置
     */
    private View.OnClickListener circleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            setSelect(view);
            // The circle page is the built-in fragment when API_FRIEND_URL is empty; otherwise
            // that URL opens as a web page titled "圈子".
            if (RequestUrls.API_FRIEND_URL.isEmpty()) {
                showCircleFragment(containerViewId);
            } else {
                showWebFragment(containerViewId, "圈子", RequestUrls.API_FRIEND_URL);
            }
        }
    };

    /*
     *  客服页设置
     */
    private View.OnClickListener servicesClick = new View.OnClickListener() {
        @Override
        public void onClick(View view1) {
            setSelect(view1);
            showCustomerFragment(containerViewId);
        }
    };

    /*
     *   点击内容区右侧空白处关闭
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the release of a touch is checked, so a single tap closes the activity once.
        // Android calls the activity's onTouchEvent only for touches that no view consumed. On a
        // 1920-wide screen, a release at x = 1600 passes the 1536 limit and calls finish().
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float blankBlock = (float) (screenWidth * 0.8);
            float clickX = event.getX();
            if (clickX > blankBlock) {
                finish();
            }
        }
        // The super result is returned even after finish(), so the event is still passed on
        // normally.
        return super.onTouchEvent(event);
    }

    /*
     *   页面销毁
     */
    @Override
    protected void onDestroy() {

        // Clears the openChildFragment reference before the base class is destroyed.
        openChildFragment = null;
        super.onDestroy();
    }

    /*
     *   隐藏消息栏红点
     */
    @Override
    public void hideNewsRedPoint() {

        // Uses GONE, so the red dot also gives up its layout space; nothing in this class shows it
        // again after initViews.
        news_redPoint.setVisibility(View.GONE);
    }

    /*
     *   隐藏公告栏红点
     */
    @Override
    public void hideNoitceRedPoint() {

        // The notice red dot belongs to the list adapter, which exists only after initViews, so
        // this callback depends on onCreate having run first.
        listAdapter.hideRedPoint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to the superclass; nothing is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
