/*
 * Shows either a remote page or an inline HTML string in a WebViewBase inside the float window,
 * above which sit a title header and an optional author/time row. The factory methods pack title,
 * content and, optionally, time and author into the argument Bundle. onCreateView reads them back
 * to choose which header parts show, then init fills the text, attaches chrome and page clients
 * that share one loadCallback, and loads the content. The chrome client is also stored in the
 * static BaseFloatWindowActivity.mWebChromeClient, so each newly built fragment replaces the one
 * stored before it.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;

/**
 * 采用web加载页面
 *
 */

public class WebFragment extends Fragment implements View.OnTouchListener {

    /**
     * Bundle key for the header title. All four keys are written by newInstance and read back in
     * onCreateView and init.
     */
    public static String WEBTITLE = "webtitle";

    public static String WEBCONTENT = "webcontent";

    public static String WEBTIME = "webtime";

    public static String WEBAUTHOR = "webauthor";

    private Context mContext;

    private SdkWebveiwClient mWebClient = null;
    private WebViewBase mWebView;

    private LoadingDialog mProgressDialog;

    private TextView titleTextView;

    private TextView authorTextView;

    private TextView fromTextView;

    private TextView timeTextView;

    private ImageView backImageView;

    private LinearLayout infoLayout;

    public static Boolean is_CloseBack = false;

    /**
     * Leaves time and author unset, so getString(WEBAUTHOR) returns null and onCreateView hides
     * the info row.
     */
    public static WebFragment newInstance(String title, String content) {

        WebFragment fragment = new WebFragment();

        Bundle bundle = new Bundle();

        bundle.putString(WEBTITLE, title);

        bundle.putString(WEBCONTENT, content);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Passing a null author here still hides the info row, while an empty string keeps it visible
     * with blank fields.
     */
    public static WebFragment newInstance(String title, String content , String time, String author) {

        WebFragment fragment = new WebFragment();

        Bundle bundle = new Bundle();

        bundle.putString(WEBTITLE, title);

        bundle.putString(WEBCONTENT, content);

        bundle.putString(WEBTIME, time);

        bundle.putString(WEBAUTHOR, author);

        fragment.setArguments(bundle);

        return fragment;
    }

    public WebFragment() {

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Kept for the resource lookups and client constructors in onCreateView and init, which
        // the fragment lifecycle always runs after onAttach.
        mContext = (Context) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Layouts and ids are resolved by name through CommonUtil.getResourcesID, so each named
        // resource must exist in the host package for the casts below to find their views.
        View rootView = inflater.inflate(
                CommonUtil.getResourcesID("aiyoures_floatwindow_webfragment", "layout", mContext), container, false);

        mWebView = (WebViewBase)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_web", "id", getActivity().getBaseContext()));

        titleTextView = (TextView)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_title", "id", getActivity().getBaseContext()));

        authorTextView = (TextView)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_author", "id", getActivity().getBaseContext()));

        fromTextView = (TextView)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_from", "id", getActivity().getBaseContext()));

        timeTextView = (TextView)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_time", "id", getActivity().getBaseContext()));

        backImageView = (ImageView)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_back", "id", getActivity().getBaseContext()));

        infoLayout = (LinearLayout)rootView.findViewById
                (CommonUtil.getResourcesID
                        ("webfragment_info", "id", mContext));

        // The info row shows only when an author argument is present, even if it is empty.
        if(getArguments().getString(WEBAUTHOR) == null){

            infoLayout.setVisibility(View.GONE);

        }

        // The content argument must be non-null because startsWith is called on it. A page address
        // starting with "http" that names neither syCustomerservice.html nor syWttd.html hides the
        // back arrow and styles the title bold, 18sp, in the main color. Those two pages, and any
        // inline HTML, keep the back arrow.
        if(getArguments().getString(WEBCONTENT).startsWith("http")

                && !getArguments().getString(WEBCONTENT).contains("syCustomerservice.html")

                && !getArguments().getString(WEBCONTENT).contains("syWttd.html")){

            backImageView.setVisibility(View.GONE);

            titleTextView.setTextColor(getResources().getColor(
                    CommonUtil.getResourcesID("aiyoures_floatwindow_maincolor", "color",
                            getActivity().getBaseContext())));

            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }else{

            backImageView.setVisibility(View.VISIBLE);

        }

        init();

        return rootView;

    }

    /**
     * Author and "from" both show the WEBAUTHOR value, and a missing argument sets null text on
     * them.
     */
    private void init(){

        titleTextView.setText(getArguments().getString(WEBTITLE));

        authorTextView.setText(getArguments().getString(WEBAUTHOR));

        fromTextView.setText(getArguments().getString(WEBAUTHOR));

        timeTextView.setText(getArguments().getString(WEBTIME));

        // The same loadCallback drives both clients, so progress from either one reaches
        // setLoadingMsg.
        BaseFloatWindowActivity.mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);

        mWebClient = new SdkWebveiwClient(mContext, loadCallback);

        mWebView.setWebChromeClient(BaseFloatWindowActivity.mWebChromeClient);

        mWebView.setWebViewClient(mWebClient);

        mWebView.getSettings().setDomStorageEnabled(true);

        String uaName = mWebView.getSettings().getUserAgentString();

        // String.replace changes every occurrence. For example, "Linux; Android 10;" becomes
        // "Linux; Android BHWebView 10;", which lets pages recognise this web view.
        mWebView.getSettings().setUserAgentString(
                uaName.replace("Android","Android BHWebView"));

        // Built cancelable by the back key but not by an outside touch, and not shown here.
        // showLoading creates a fresh one if this field is ever null.
        mProgressDialog = new LoadingDialog(mContext);

        mProgressDialog.setCancelable(true);

        mProgressDialog.setCanceledOnTouchOutside(false);

        // Uses the same "http" prefix test as onCreateView. Anything else is treated as raw HTML
        // markup and passed to loadData with a UTF-8 content type.
        if(getArguments().getString(WEBCONTENT).startsWith("http")){

            mWebView.loadUrl(getArguments().getString(WEBCONTENT));

        }else{

            mWebView.loadData(getArguments().getString(WEBCONTENT), "text/html; charset=UTF-8", null);

        }

        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // Pops the parent fragment's child back stack, which returns to the child
                    // fragment shown before this one.
                    getParentFragment().getChildFragmentManager().popBackStack();

            }
        });

    }

    private void showLoading() {

        if (mProgressDialog == null) {

            mProgressDialog = new LoadingDialog(mContext);

        }

        mProgressDialog.show();

    }

    /**
     * Any exception thrown while dismissing is printed and swallowed, so closing never propagates
     * an error.
     */
    private void closeLoading() {

        try {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {

                mProgressDialog.dismiss();

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * The text is applied only while the dialog is visible and is otherwise dropped.
     */
    private void setLoadingMsg(String msg) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.setLoadingMessage(msg);
        }
    }

    /**
     * Only loading reacts. For example, progress 45 becomes the message " 45 %".
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {


        }

        @Override
        public void loading(int current) {

            setLoadingMsg(" " + current + " %");


        }

        @Override
        public void loadFinish() {


        }

        @Override
        public void loadError(String msg) {


        }
    };

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

    }

    /**
     * Returning true consumes every touch event passed to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;

    }

}
