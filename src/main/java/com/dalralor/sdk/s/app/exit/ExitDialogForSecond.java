/*
 * Shows an exit dialog that recommends three games from a list and reports whether the player left
 * through the exit button or closed the dialog some other way. The constructor stores the list and
 * callback and measures the screen. onCreate then applies the theme and layout, sizes and fills
 * the views, and installs a dismiss listener. Tapping a game icon opens that game's download URL
 * in a web activity, while the exit button sets isExitClick, calls exit and dismisses. Because the
 * flag is set before the dismissal, the dismiss listener calls close only when the dialog ends
 * without the exit button.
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
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;

import java.util.List;

public class ExitDialogForSecond extends Dialog {

    private RelativeLayout mContent;
    private ImageView exitdialog_starlogo;
    private ImageView aiyoures_exitdialog_firstgame_icon;
    private TextView aiyoures_exitdialog_firstgame_gamename;
    private TextView aiyoures_exitdialog_firstgame_gametype;
    private ImageView aiyoures_exitdialog_secondgame_icon;
    private TextView aiyoures_exitdialog_secondgame_gamename;
    private TextView aiyoures_exitdialog_secondgame_gametype;
    private ImageView aiyoures_exitdialog_thirdgame_icon;
    private TextView aiyoures_exitdialog_thirdgame_gamename;
    private TextView aiyoures_exitdialog_thirdgame_gametype;
    private Button exitdialog_exitbtn;
    private Context mContext;
    /**
     * Pixel size of the default display, read once at construction; only the width is used, for
     * both sides of the content box.
     */
    private int screenWidth,screenHeight;
    // 游戏推荐列表bean
    private List<ExitGameBean> listGameBean;
    /**
     * Lets the dismiss listener tell an exit-button dismissal apart from any other dismissal; it
     * stays false until the exit button is tapped.
     */
    private boolean isExitClick;
    //接口回调
    private ExitDialogCallBack mCallback;

    /**
     * The caller gets exit when the exit button ends the dialog and close when the dialog is
     * dismissed any other way.
     */
    public interface ExitDialogCallBack {
        void exit();
        void close();
    }

    /**
     * The list must hold at least three entries, because initViews and the icon listeners read
     * indexes 0, 1 and 2; a shorter list throws IndexOutOfBoundsException when the dialog is
     * created.
     */
    public ExitDialogForSecond(Context context, List<ExitGameBean> list, ExitDialogCallBack exitCallBack) {
        super(context);
        this.mContext = context;
        mCallback = exitCallBack;
        this.listGameBean=list;
        // The size is captured here, before the dialog is shown, so a later rotation does not
        // change the stored width.
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme, layout and view ids are looked up by name through CommonUtil rather than R
        // constants; the theme is set before the layout is inflated.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme","style",mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_exitgame_second","layout",mContext));
        initViews();
        // 未点击退出按钮而关闭对话框时，回调 close
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The exit path has already called exit and set this flag, so skipping here keeps
                // close from also firing for that dismissal.
                if (!isExitClick){
                    mCallback.close();
                }
            }
        });
    }

    private void initViews() {
        mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent","id",mContext));
        FrameLayout.LayoutParams params = null;
        // Height is always 0.7 of the chosen width, so the box keeps the same shape in both
        // orientations; for example, a landscape width of 1920 gives 960 by 672, and a portrait
        // width of 1080 gives 972 by 680 after truncation.
        if (CommonUtil.isScreenLandscape(mContext)) {
            params = new FrameLayout.LayoutParams(
                    (int) ((double) screenWidth * 0.5),
                    (int) ((double) screenWidth * 0.5 * 0.7));
        } else {
            params = new FrameLayout.LayoutParams(
                    (int) ((double) screenWidth * 0.9),
                    (int) ((double) screenWidth * 0.9 * 0.7));
        }
        // The content is centred in its parent, which these params assume is a FrameLayout.
        params.gravity = Gravity.CENTER;
        mContent.setLayoutParams(params);

        exitdialog_starlogo = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_starlogo","id",mContext));
        aiyoures_exitdialog_firstgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_icon","id",mContext));
        aiyoures_exitdialog_secondgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_icon","id",mContext));
        aiyoures_exitdialog_thirdgame_icon = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_icon","id",mContext));
        aiyoures_exitdialog_firstgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_gamename","id",mContext));
        aiyoures_exitdialog_firstgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_firstgame_gametype","id",mContext));
        aiyoures_exitdialog_secondgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_gamename","id",mContext));
        aiyoures_exitdialog_secondgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_secondgame_gametype","id",mContext));
        aiyoures_exitdialog_thirdgame_gamename = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_gamename","id",mContext));
        aiyoures_exitdialog_thirdgame_gametype = (TextView) findViewById(CommonUtil.getResourcesID("aiyoures_exitdialog_thirdgame_gametype","id",mContext));
        exitdialog_exitbtn = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn","id",mContext));

        //加载游戏图标
        loadingBitmap(mContext, listGameBean.get(0).getIconUrl(), aiyoures_exitdialog_firstgame_icon);
        loadingBitmap(mContext, listGameBean.get(1).getIconUrl(), aiyoures_exitdialog_secondgame_icon);
        loadingBitmap(mContext, listGameBean.get(2).getIconUrl(), aiyoures_exitdialog_thirdgame_icon);

        // Names and categories are set even when an icon URL is empty, so a game without an icon
        // still shows its text.
        aiyoures_exitdialog_firstgame_gamename.setText(listGameBean.get(0).getAppName());
        aiyoures_exitdialog_firstgame_gametype.setText(listGameBean.get(0).getCategoryName());
        aiyoures_exitdialog_secondgame_gamename.setText(listGameBean.get(1).getAppName());
        aiyoures_exitdialog_secondgame_gametype.setText(listGameBean.get(1).getCategoryName());
        aiyoures_exitdialog_thirdgame_gamename.setText(listGameBean.get(2).getAppName());
        aiyoures_exitdialog_thirdgame_gametype.setText(listGameBean.get(2).getCategoryName());

        //设置监听
        aiyoures_exitdialog_firstgame_icon.setOnClickListener(new ExitDialogFirstBitmapListener());
        aiyoures_exitdialog_secondgame_icon.setOnClickListener(new ExitDialogSecondBitmapListener());
        aiyoures_exitdialog_thirdgame_icon.setOnClickListener(new ExitDialogThirdBitmapListener());

        // Of the views wired here, only this button sets isExitClick; every other way out reaches
        // close through the dismiss listener.
        exitdialog_exitbtn.setOnClickListener(new ExitDialogExitListener());
    }

    private void showToas(String msg) {
        ViewUtil.showToast(mContext, msg);
    }

    /**
     * 加载游戏图标，加载失败时隐藏该图标
     */
    private void loadingBitmap(Context context, String url, final ImageView view) {
        // An empty or null URL returns without loading, so the view keeps whatever the layout gave
        // it and stays visible; only a failed load hides it.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A new ImageUtil is made per call, and the view is changed only inside the callback.
        ImageUtil imageUtil = new ImageUtil(context);
        imageUtil.loadBitmap(url, new ImageUtil.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String imgUrl) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String imgUrl) {
                // GONE drops the icon from the layout instead of leaving a blank space, but its
                // name and category text remain shown.
                view.setVisibility(View.GONE);
            }
        });
    }

    class ExitCallbackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            isExitClick = true;
            mCallback.exit();
            dismiss();
        }
    }

    /**
     * Each icon listener reads its game's download URL at click time and opens it only when it is
     * non-empty; otherwise the tap does nothing, and the dialog stays open either way.
     */
    class ExitDialogThirdBitmapListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(listGameBean.get(2).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(mContext, listGameBean.get(2).getDownloadUrl());
            }
        }
    }

    class ExitDialogSecondBitmapListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(listGameBean.get(1).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(mContext, listGameBean.get(1).getDownloadUrl());
            }
        }
    }

    class ExitDialogFirstBitmapListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(listGameBean.get(0).getDownloadUrl())) {
                new SdkWebManager().showWebActivity(mContext, listGameBean.get(0).getDownloadUrl());
            }
        }
    }

    /**
     * The flag is set before dismiss so that the onDismiss it triggers sees true and skips close;
     * exit runs while the dialog is still showing.
     */
    class ExitDialogExitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            isExitClick = true;
            mCallback.exit();
            dismiss();
        }

    }
}
