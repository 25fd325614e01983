/*
 * Shows coupons in a list. Each getView call inflates a fresh row and fills the amount, minimum
 * spend, validity and game from the CouponBean. It then dims the row and disables the claim button
 * for claimed or expired coupons, and sends button taps to itemOnClickListener. The constructor
 * keeps the caller's list itself, so later changes to it show once the adapter is told its data
 * changed.
 */
package com.dalralor.sdk.s.app.floatwindow.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗优惠券列表的adapter
 */
public class FloatWindowCouponListAdapter extends BaseAdapter {
    private List<CouponBean> contentList;
    private Context mContext;

    public FloatWindowCouponListAdapter(Context mContext , ArrayList<CouponBean> contentList) {
        this.contentList = contentList;
        this.mContext = mContext;
    }

    /**
     * These widget fields are overwritten by every getView call, so they only point at the most
     * recently built row.
     */
    private TextView
            couponMoneyText, // 优惠券金额
            couponallMoneyText, // 优惠券可用金额
            couponTimeText, // 优惠券有效期限
            couponGameText; // 优惠券可用游戏
    private Button couponListButton; // 优惠券领取按钮
    private FrameLayout couponListFrame; // 优惠券item框架
    @Override
    public int getCount() {
        return contentList.size();
    }

    public interface ItemOnClickListener {
        public void clickItem(CouponBean bean);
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

        // Inflating a new row each time, instead of reusing the recycled view argument, means
        // every row starts from the layout's defaults. A dimmed foreground or disabled button from
        // one coupon therefore never carries over into another.
        View view = LayoutInflater.from (mContext).inflate(
                CommonUtil.getResourcesID ("aiyoures_couponfragment_list_item",
                        "layout", mContext), null);

        couponListFrame = view
                .findViewById (CommonUtil.getResourcesID ("couponfragment_item_frame",
                        "id", mContext));

        couponMoneyText = view
                .findViewById (CommonUtil.getResourcesID ("couponfragment_couponmoney",
                        "id", mContext));

        couponallMoneyText = view
                .findViewById (CommonUtil.getResourcesID ("couponfragment_couponallmoney",
                        "id", mContext));

        couponTimeText = view
                .findViewById (CommonUtil.getResourcesID ("couponfragment_coupontime",
                        "id", mContext));

        couponGameText = view
                .findViewById (CommonUtil.getResourcesID ("couponfragment_coupongame",
                        "id", mContext));

        couponListButton = view
                .findViewById (CommonUtil.getResourcesID ("couopnlist_bt",
                        "id", mContext));


        // 可用金额
        if (contentList.get (position).getShowType () == 1
                || contentList.get (position).getShowType () == 2) {
            // Show types 1 and 2 display the discount text as given and blank the minimum-spend
            // line. Any other type treats it as money: discount "10" with amount "100" gives "¥10"
            // and "满100可用".
            couponMoneyText.setText(contentList.get(position).getCoupon_discount());
            couponallMoneyText.setText("");
        } else {
            couponMoneyText.setText ("¥"
                    + contentList.get (position).getCoupon_discount ());
            couponallMoneyText.setText("满" + contentList.get(position).getCoupon_amount() + "可用");
        }

        // 有效时间
        couponTimeText.setText (contentList.get (position).getValidDayStr ());
        // The game name is shown as the bean returns it, with no fallback for an empty value.
        couponGameText.setText (contentList.get (position)
                .getGame_name ());

        // 已领取或已过期时加半透明前景并禁用按钮
        if (contentList.get (position).getIs_received () == 1) {
            // A claimed coupon, marked by an is_received value of 1, gets the translucent
            // foreground, the claimed label and a disabled button.
            couponListFrame.setForeground (mContext.getResources ()
                    .getDrawable (CommonUtil.getResourcesID ("aiyoures_couponfragment_bg_translucence",
                            "drawable", mContext)));
            couponListButton.setText("已 领 取");
            couponListButton.setEnabled (false);
        }
        // This check runs after the claimed one, so a coupon that is both claimed and inactive
        // ends up showing the expired label. Both branches set the same foreground.
        if (contentList.get (position).getIs_active () == 0) {

            couponListFrame.setForeground (mContext.getResources ()
                    .getDrawable (CommonUtil.getResourcesID ("aiyoures_couponfragment_bg_translucence",
                            "drawable", mContext)));
            couponListButton.setText("已 过 期");
            couponListButton.setEnabled (false);
        }

        // 领取按钮
        couponListButton
                .setOnClickListener (new View.OnClickListener () {
                    // The listener is attached even when the button was disabled above. A disabled
                    // button delivers no clicks, so only claimable coupons reach
                    // itemOnClickListener, which must be set before any tap.
                    public void onClick(View v) {
                        itemOnClickListener.clickItem(contentList.get(position));

                    }
                });

        return view;
    }

}
