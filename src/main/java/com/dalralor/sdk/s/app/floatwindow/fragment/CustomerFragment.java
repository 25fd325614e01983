/*
 * Customer-service page of the float window. When the view is created it fetches the full question
 * list with an empty keyword, then fills three fixed question slots, a fourth online-service slot
 * and a list. Touching the search box switches to a search panel, where each edit schedules a
 * keyword search 2000 ms later; results appear in a separate list, or a tip appears when nothing
 * matches. A chosen question is fetched by id, and its title and content are shown in one child
 * web fragment kept under a single tag, which is reused rather than added twice. The open child
 * fragment is mirrored into a static field of BaseFloatWindowActivity.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.CustomerListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * onAttach must run before onCreateView, because the context, activity and request/response
 * managers used there are set in onAttach.
 */
public class CustomerFragment extends Fragment {

    private Context mContext;
    private Activity mActivity;
    private LinearLayout firstQuestionLayout;
    private LinearLayout twoQuestionLayout;
    private LinearLayout threeQuestionLayout;
    private LinearLayout fourQuestionLayout;
    private TextView firstQuestionText;
    private TextView twoQuestionText;
    private TextView threeQuestionText;
    private TextView fourQuestionText;
    private ListView questionListView;
    private EditText searchEditText;
    private Button searchButton;
    /**
     * Tag for the single web child fragment; showWebFragment adds and finds it by this tag, and
     * onResume looks it up by this tag.
     */
    private String WEBFRAGMENT = "customerwebFragment";
    private LinearLayout customerfragmentSearchLayout;
    private LinearLayout customerfragmentLayout;
    private ListView searchListView;
    /**
     * Replaced as a whole on each successful empty-keyword load; the slot click listeners read it
     * at click time.
     */
    private ArrayList<ContentBean> customerList = new ArrayList<ContentBean>();
    /**
     * Replaced on each successful keyword search and bound to searchListView by initSearchList.
     */
    private ArrayList<ContentBean> searchList = new ArrayList<ContentBean>();
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    private TextView searchTipsText;
    /**
     * Set in onCreateView; every hide-keyboard call checks it for null first.
     */
    private InputMethodManager manager;
    /**
     * Most recent web child seen, either attached or found by tag on resume; copied to the
     * activity's static field when this fragment is shown again.
     */
    private Fragment openchildFragment;


    public static CustomerFragment newInstance() {

        CustomerFragment fragment = new CustomerFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);

    }

    /**
     * 获取全部客服列表
     *
     * @param keyword
     */

    private void requestCustomerList(final String keyword) {

        // An empty keyword means a full-list load and any other keyword means a search.
        // keyword.equals is called on success, so keyword must not be null. HTTP failure, parse
        // failure and a non-200 code each end in a toast.
        requestManager.requestCustomerList(keyword, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                responseManager.handleCustomerList(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        // Only code 200 counts as success; the list is the first element of the
                        // bundle's customerList entry.
                        if (bundle.getInt("code") == 200) {

                            ArrayList arrayList = bundle.getIntegerArrayList("customerList");

                            // A full load replaces customerList and rebuilds the page through
                            // initData, including its slots, listeners and main adapter.
                            if (keyword.equals("")) {
                                customerList = (ArrayList<ContentBean>) arrayList.get(0);
                                initData();

                            } else {

                                searchList = (ArrayList<ContentBean>) arrayList.get(0);
                                // A keyword matching nothing returns size 0, which hides
                                // searchListView and shows the tip text instead.
                                if (searchList.size() == 0) {

                                    searchTipsText.setVisibility(View.VISIBLE);
                                    searchListView.setVisibility(View.GONE);
                                } else {
                                    searchTipsText.setVisibility(View.GONE);
                                    searchListView.setVisibility(View.VISIBLE);
                                    initSearchList();
                                }

                            }


                        } else {

                            String errorMsg = bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext, errorMsg);

                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        MViewUtil.showToast(mContext, errorMsg);
                    }
                });


            }

            @Override
            public void onFail(int errorNo, String strMsg) {

                MViewUtil.showToast(mContext, strMsg);

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each view is resolved by resource name at runtime through CommonUtil.getResourcesID, so
        // these layout and id names must exist in the host resources.
        View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_customerfragment", "layout", mContext), container, false);

        searchEditText = (EditText) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_searchedit", "id", mContext));
        searchButton = (Button) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_search", "id", mContext));
        firstQuestionLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_firstquestion", "id", mContext));
        twoQuestionLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_twoquestion", "id", mContext));
        threeQuestionLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_threequestion", "id", mContext));
        fourQuestionLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_fourquestion", "id", mContext));
        firstQuestionText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("firstquestion_text", "id", mContext));
        twoQuestionText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("twoquestion_text", "id", mContext));
        threeQuestionText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("threequestion_text", "id", mContext));
        fourQuestionText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("fourquestion_text", "id", mContext));
        searchTipsText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_tips", "id", mContext));
        questionListView = (ListView) rootView.findViewById(CommonUtil.getResourcesID("customerfragment_list", "id", mContext));
        customerfragmentLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragemnt_ll", "id", mContext));
        customerfragmentSearchLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_ll", "id", mContext));
        searchListView = (ListView) rootView.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_list", "id", mContext));

        // The keyboard service comes from the application context. The full-list request follows,
        // so the slots stay empty until that response arrives.
        manager = (InputMethodManager) mActivity.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        //请求客服全部列表
        requestCustomerList("");

        return rootView;
    }

    /**
     * Builds a new adapter over the current searchList for each search result. Every clicked
     * search item is fetched by id, unlike the main list, where position 0 is opened directly.
     */
    private void initSearchList() {

        CustomerListAdapter customerListAdapater = new CustomerListAdapter(mContext, searchList);
        customerListAdapater.itemOnClickListener = new CustomerListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(int position, ContentBean data) {

                requestQuestionContent(String.valueOf(data.getId()));

            }
        };
        searchListView.setAdapter(customerListAdapater);


    }

    /**
     * A slot with no matching entry in customerList is left blank. Runs only after a successful
     * full-list load, so the fixed slots stay without listeners until then.
     */
    private void initData() {

        // Slots one to three map to indices 0 to 2. For example, a list of size 2 fills indices 0
        // and 1, and the third text gets "".
        firstQuestionText.setText(customerList.size() > 0 ? customerList.get(0).getTitle() : "");
        twoQuestionText.setText(customerList.size() > 1 ? customerList.get(1).getTitle() : "");
        threeQuestionText.setText(customerList.size() > 2 ? customerList.get(2).getTitle() : "");
        // The fourth slot does not come from the list; its click always opens the online-service
        // web page.
        fourQuestionText.setText("在线客服");

        searchEditText.addTextChangedListener(CustomSearchText);
        // ACTION_DOWN swaps in the search panel and turns the button into a cancel button.
        // Returning false lets the EditText still handle the touch, so it can still take focus and
        // show the keyboard.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    customerfragmentSearchLayout.setVisibility(View.VISIBLE);
                    customerfragmentLayout.setVisibility(View.GONE);
                    searchButton.setText("取消");

                }

                return false;

            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                // The keyboard is hidden only when the box loses focus; gaining focus is left to
                // the system.
                if(!hasFocus){

                    if (manager != null) {

                        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }

            }


        });




        // This button only cancels: it restores the main panel, resets its label, clears the text
        // and hides the keyboard.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customerfragmentLayout.setVisibility(View.VISIBLE);
                customerfragmentSearchLayout.setVisibility(View.GONE);
                searchButton.setText("搜索");
                searchEditText.setText("");

                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Clearing the text just above fires afterTextChanged, which replaces runnable
                // with a newly posted empty-keyword search. Removing runnable here cancels that
                // new search, so cancelling neither reloads the full list nor runs the earlier
                // pending search.
                if(runnable!=null){
                    handler.removeCallbacks(runnable);
                }



            }
        });

        firstQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each slot checks that the list is long enough before indexing, so a click on a
                // blank slot does nothing.
                if (customerList.size() > 0) requestQuestionContent(String.valueOf(customerList.get(0).getId()));


            }
        });

        twoQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customerList.size() > 1) requestQuestionContent(String.valueOf(customerList.get(1).getId()));

            }
        });

        threeQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customerList.size() > 2) requestQuestionContent(String.valueOf(customerList.get(2).getId()));

            }
        });

        fourQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SDK parameters are added to the fixed service URL before it is shown.
                String kefuUrl = SdkWebManager.addSdkParams(mContext, RequestUrls.WEB_SIDEBAR_KEFU);
                showWebFragment("在线客服", kefuUrl);

            }
        });


        CustomerListAdapter customerListAdapater = new CustomerListAdapter(mContext, customerList);
        customerListAdapater.itemOnClickListener = new CustomerListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(int position, ContentBean data) {

                // In the main list, the entry at position 0 is shown at once with its own title,
                // and its content is passed as the web fragment's url argument, with no content
                // request. Every other position requests its content by id.
                if (position == 0) {

                    showWebFragment(data.getTitle(), data.getContent());

                } else {

                    requestQuestionContent(String.valueOf(data.getId()));
                }

            }
        };
        questionListView.setAdapter(customerListAdapater);

    }

    /**
     * At most one web child exists under WEBFRAGMENT. The first call adds it to the frame layout
     * and the back stack; later calls write the new title and url into its arguments and attach
     * it. commitAllowingStateLoss lets the commit go ahead even if state has already been saved,
     * as can happen when a network callback arrives late.
     */
    private void showWebFragment(String title, String url) {

        FragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment webFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);

        if (webFragment == null) {

            childFragmentTransaction.addToBackStack("customerBackStack").add(CommonUtil.getResourcesID("customerfragemnt_framelayout", "id", mContext), WebFragment.newInstance(title, url), WEBFRAGMENT);


        } else {

            // The existing arguments bundle is edited in place; a fragment with no arguments gets
            // a new, empty bundle first.
            Bundle bundle = webFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                webFragment.setArguments(bundle);
            }
            bundle.putString(WebFragment.WEBTITLE, title);
            bundle.putString(WebFragment.WEBCONTENT, url);

            childFragmentTransaction.attach(webFragment);
        }

        childFragmentTransaction.commitAllowingStateLoss();


    }

    /**
     * qid is the item id as a string. On code 200 the returned title and content go straight to
     * showWebFragment; otherwise a toast shows the error.
     */
    private void requestQuestionContent(String qid) {

        requestManager.requestCustomerContent(qid, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                responseManager.handleCustomerContent(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        if (bundle.getInt("code") == 200) {

                            String title = bundle.getString("title");
                            String content = bundle.getString("content");
                            showWebFragment(title, content);


                        } else {

                            String errorMsg = bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext, errorMsg);

                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {

                        MViewUtil.showToast(mContext, errorMsg);
                    }
                });

            }

            @Override
            public void onFail(int errorNo, String strMsg) {

                MViewUtil.showToast(mContext, strMsg);

            }
        });

    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        // Re-reads the open child fragment from the child manager each time this fragment resumes.
        openchildFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // When this fragment becomes visible again, the activity's static reference is restored to
        // the web child it had open, if it has one.
        if(!hidden)
        {
            if(openchildFragment!=null)
            {
                BaseFloatWindowActivity.openChildFragment = openchildFragment;

            }



        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Runs for every child that is attached, so both the local field and the activity-wide
        // field track the most recently attached child.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }

    /**
     * Debounces search input: each edit cancels the pending search and posts a new one 2000 ms
     * later. For example, typing "a" and then "b" within one second sends a single request, for
     * "ab".
     */
    private TextWatcher CustomSearchText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(final Editable s) {

            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }


            runnable = new Runnable() {

                @Override
                public void run() {

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The Editable is read when the runnable runs, so the request uses the
                            // text as it stands at that moment, not at the time of the edit.
                            requestCustomerList(s.toString());


                        }
                    });


                }
            };

            handler.postDelayed(runnable, 2000);


        }
    };

    /**
     * Pending delayed search, replaced on every edit; it stays null until the first edit.
     */
    Runnable runnable;

    /**
     * Bound to the looper of the thread that constructs the fragment; it holds the delayed
     * searches that are posted and removed above.
     */
    Handler handler = new Handler();


}
