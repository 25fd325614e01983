/*
 * Shows a centred exit-confirmation dialog, sized from the screen metrics captured in the
 * constructor, and reports the user's choice through an ExitCallBack. onCreate applies the theme
 * and layout, wires the views in initViews, and installs a dismiss listener. The exit button sets
 * isExitClick before calling exit() and dismissing, so the dismiss listener then skips close().
 * Any other dismissal reports close(). If an exit image URL is configured, the image is loaded
 * into the background view, and tapping that view opens the exit URL in a web activity.
 */
package com.dalralor.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.utils.SdkUtil;

public class ExitDialog extends Dialog {

  // 程序上下文句柄
  private Context mContext = null;
  // 父容器
  private RelativeLayout mContent;
  // 屏幕宽度
  private int screenWidth;

  // 屏幕高度
  private int screenHeight;

  private ImageView exitdialog_starlogo;

  private ImageView exitdialog_bg;

  private Button exitdialog_exitbtn;

  private Button exitdialog_continuebtn;

  private ExitCallBack mCallback;

  private RelativeLayout exitdialog_ad_view;

  private boolean isExitClick;

  /**
   * Screen size is read here, before onCreate runs, because initViews sizes the content box from
   * these two fields.
   */
  public ExitDialog(Context context, ExitCallBack callback) {
    super(context);
    mContext = context;
    mCallback = callback;
    WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Theme and layout are looked up by resource name through CommonUtil rather than through
    // generated R constants.
    getContext().setTheme(
        CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", mContext));
    setContentView(CommonUtil.getResourcesID("aiyoures_dialog_exitgame", "layout", mContext));
    initViews();
    // Every dismissal reaches this listener, including the continue button. Only an earlier exit
    // click suppresses close().
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if(!isExitClick){
          mCallback.close();
        }
      }
    });
  }

  private void initViews() {

    mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", mContext));

    FrameLayout.LayoutParams lp = null;

    // In landscape the height is 70% of the screen height and the width is 1.4 times that, so a
    // 1080-pixel-high screen gives 1058 by 756. In portrait the width is 90% of the screen width
    // and the height is 0.7 of that, so a 1080-pixel-wide screen gives 972 by 680.
    if (CommonUtil.isScreenLandscape(mContext)) {
      lp = new FrameLayout.LayoutParams((int) (screenHeight * 0.7 * 1.4), (int) (screenHeight * 0.7));
    } else {
      lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.7));
    }
    lp.gravity = Gravity.CENTER;
    mContent.setLayoutParams(lp);
    exitdialog_starlogo = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", mContext));
    exitdialog_bg = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_bg", "id", mContext));
    exitdialog_exitbtn = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", mContext));
    exitdialog_continuebtn = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_continuebtn", "id", mContext));

    exitdialog_ad_view = (RelativeLayout) findViewById(CommonUtil.getResourcesID("exitdialog_ad_view", "id", mContext));

    // The ad view becomes visible only once a bitmap arrives. A failed load changes nothing,
    // because onFail is empty.
    if (!TextUtils.isEmpty(RequestUrls.URL_EXIT_IMAGE)) {
      new ImageUtil(mContext).loadBitmap(RequestUrls.URL_EXIT_IMAGE, new ImageUtil.ImageCallback() {

        @Override
        public void onSuccess(Bitmap bitmap, String url) {
          exitdialog_ad_view.setVisibility(View.VISIBLE);
          exitdialog_bg.setImageBitmap(bitmap);
        }

        @Override
        public void onFail(String msg) {

        }
      });
    }

    // The background tap listener is attached whether or not the image ever loaded.
    exitdialog_bg.setOnClickListener(new ExitDialogBitmapListener());
    exitdialog_exitbtn.setOnClickListener(new ExitDialogExitListener());
    exitdialog_continuebtn.setOnClickListener(new ExitDialogContinueListener());

  }

  class ExitDialogCancelListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View arg0) {
      ExitDialog.this.dismiss();
    }
  }

  class ExitDialogExitListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View arg0) {
      // The flag must be set before dismiss(), since dismiss() runs the dismiss listener, which
      // reads it to decide whether to call close().
      isExitClick = true;
      mCallback.exit();
      dismiss();
    }
  }

  class ExitDialogConfirmListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View arg0) {
      isExitClick = true;
      mCallback.exit();
      dismiss();
    }
  }

  class ExitDialogContinueListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View arg0) {
      ExitDialog.this.dismiss();
    }
  }

  class ExitDialogBitmapListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View arg0) {
      // When no exit URL is configured, tapping the image does nothing.
      if (!TextUtils.isEmpty(RequestUrls.URL_EXIT_URL)) {
        SdkUtil.openWebActivity(mContext, RequestUrls.URL_EXIT_URL);
      }
    }
  }

  /**
   * Opens the forum page when its URL is configured, otherwise shows a placeholder toast.
   */
  class ExitDialogBBSListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)) {
        showToas("论坛建设中，尽情期待");
      } else {
        SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_BBS);
      }
    }
  }

  /**
   * Same pattern as the forum listener, using the game gift URL.
   */
  class ExitDialogGiftListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)) {
        showToas("建设中，尽情期待");
      } else {
        SdkUtil.openWebActivity(mContext, RequestUrls.WEB_SIDEBAR_GAME_GIFT);
      }
    }
  }

  private void showToas(String msg) {
    ViewUtil.showToast(mContext, msg);
  }


  /**
   * exit() fires when the exit button is pressed; close() fires when the dialog is dismissed
   * without an exit click.
   */
  public interface ExitCallBack {
    void exit();

    void close();
  }
}
