/*
 * Lets the player pick one of several sub-accounts and log in with it. setSubAccountData fills the
 * list and preselects its first entry. The account popup is built from that list on the first tap
 * of the selector arrow, and picking a row updates both the label and choosenUesr. The login
 * button runs LoginByAccount, which sends choosenUesr, passes the reply through the parent
 * LoginContent's response handler, reports a successful login and may open a news web dialog.
 * Back, and any failed request, return to the login home view; the create button switches to the
 * sub-account creation view.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SdkUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器账号的选择切换
 *
 */
public class LoginOfChooseSubAccount extends BaseTagView{

    private ImageView sdkview_sub_back,sdkview_sub_line1_select;
    private RelativeLayout sdkview_sub_line1;
    private Button sdkview_sub_login,sdkview_sub_to_create;
    private PopupWindow accountSelectPop;
    private TextView sdkview_sub_line1_account;
    private AccountPopAdapter accountAdapter;

    /**
     * Account that LoginByAccount sends. It is set by setSubAccountData and by popup row clicks,
     * and stays null until one of them runs.
     */
    private UserInfoBean choosenUesr;

    /**
     * The popup adapter is built from the list present when the popup is created, so a new list
     * needs a rebuilt popup, as setSubAccountData arranges.
     */
    private ArrayList<UserInfoBean> accountList;

    private boolean isShowPwd =false;// 输入密码是否可见

    private RequsetManager requestManager;

    private boolean isFisrtStart=true;

	private LoginContent father;

    public LoginOfChooseSubAccount( Activity activity , String key , LoginContent login) {
        super(activity, key);
		father=login;
    }

    @Override
    protected View getParent() {
        return inflate(getLayoutId("aiyoures_login_sub_choose"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        // LoginByAccount uses this manager, so onCreate must have run before any login.
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Expects a non-null list, since size() is read directly. Any existing popup is dismissed and
     * dropped so that the next selector tap rebuilds it with the new list. With an empty list, the
     * label and the chosen account keep their previous values. Example: a list [a, b] shows a's
     * name and makes a the chosen account.
     */
    public void setSubAccountData(ArrayList<UserInfoBean> list){
        accountList=list;
        if (accountSelectPop != null) {
            accountSelectPop.dismiss();
            accountSelectPop = null;
        }
        if (accountList.size()>0){
            sdkview_sub_line1_account.setText(accountList.get(0).getUname());
            choosenUesr=accountList.get(0);
        }

    }

    private void initViews() {

        sdkview_sub_back = (ImageView) findViewById(getResId("sdkview_sub_back"));
        sdkview_sub_line1 = (RelativeLayout) findViewById(getResId("sdkview_sub_line1"));
        sdkview_sub_line1_select = (ImageView) findViewById(getResId("sdkview_sub_line1_select"));
        sdkview_sub_line1_account = (TextView) findViewById(getResId("sdkview_sub_line1_account"));
        sdkview_sub_login = (Button) findViewById(getResId("sdkview_sub_login"));
        sdkview_sub_to_create  = (Button) findViewById(getResId("sdkview_sub_to_create"));
        
     
        sdkview_sub_back.setOnClickListener(new ToBackListener());
        sdkview_sub_login.setOnClickListener(new ToEnterGame());
        sdkview_sub_to_create.setOnClickListener(new ToCreateSubAccount());
        sdkview_sub_line1_select.setOnClickListener(new selectAccountListener());
       


    }
    
    /**
     * A null list is replaced by an empty one so the adapter always has data. The width comes from
     * sdkview_sub_line1 at build time. Since building happens on a tap, that row has already been
     * laid out and reports its real width.
     */
    private void initPopWindows(){
        if (accountList==null){
            accountList=new ArrayList<UserInfoBean>();

        }
        ListView accountListV = new ListView(getActivity() );
        accountListV.setCacheColorHint(Color.WHITE);
        accountListV.setFocusable(false);
        accountListV.setDivider(null);
        accountListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the popup before applying the pick; the row position indexes accountList
                // directly.
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                sdkview_sub_line1_account.setText(accountList.get(position).getUname());
                choosenUesr=accountList.get(position);
            }
        });

        accountSelectPop = new PopupWindow(accountListV, sdkview_sub_line1.getWidth(), ActionBar.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the list close the popup.
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        Drawable bg= getActivity().getResources().getDrawable(getDrawableId("aiyoures_sdk_listview_pop_bg"));
        accountSelectPop.setBackgroundDrawable(bg);

        accountAdapter = new AccountPopAdapter( getActivity() , accountList);
        accountListV.setAdapter(accountAdapter);

        accountAdapter.notifyDataSetChanged();
    }

public void LoginByAccount() {

		
        // The outer callback covers the transport result and the inner one the reply content as
        // judged by handleRepContent. Either failure shows the message and returns to the login
        // home view.
        requestManager.requestSubAccountLogin(choosenUesr, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                father.getResponse().handleRepContent(content, new HttpCallBack() {

                    @Override
                    public void onSuccess(String content) {
                        // Login success is reported before the news block is parsed, so a missing
                        // or malformed news block leaves the login in place.
                        father.getResponse().handleLoginSuccessUinfo(choosenUesr,"", "", false, false,
                                father.getChildCallBack());
						try {
							// Looks for data.news.content in the reply and shows that HTML in a
							// web dialog. getParent() inflates the layout again and only its
							// context is used.
							JSONObject mobj = JSONUtils.getJsonObj(new JSONObject(content), "data");
							if (mobj.has("news")) {
								JSONObject newsObj = JSONUtils.getJsonObj(mobj, "news");
								if(null!=newsObj){
									String htmlData = JSONUtils.getJsonStr(newsObj, "content");
									SdkUtil.openWebDialog(LoginOfChooseSubAccount.this.getParent().getContext(), htmlData, true, false, true, null);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                    	 showToast(message);
						 father.switchToLoginHome();

                    }
                });

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                showToast(errorMsg);
				father.switchToLoginHome();
            }
        });
    }


    class ToBackListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            father.switchToLoginHome();
        }

    }
    
    class ToCreateSubAccount implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            father.switchToSubCreate();
        }

    }
    
    

    /**
     * 登陆账号密码
     */
    class ToEnterGame implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if (isQuickClick()) {
                return;
            }

            String username = sdkview_sub_line1_account.getText().toString().trim();

            LoginByAccount();
        }

    }



    /**
     * 账号选择框
     */
    class selectAccountListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if (isQuickClick()) {
                return;
            }

            // Toggles the popup: it is shown under the account row if hidden and dismissed if
            // showing. With no popup yet, it is built first and then shown.
            if(accountSelectPop!=null){
                if(!accountSelectPop.isShowing()){
                    accountSelectPop.showAsDropDown(sdkview_sub_line1);

                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                initPopWindows();
                if(!accountSelectPop.isShowing()){
                    accountSelectPop.showAsDropDown(sdkview_sub_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            }

        }

    }


}
