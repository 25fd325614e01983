/*
 * Customer-service screen with a keyword search box, three hot-question slots, a fixed
 * online-service slot and a list of hot questions. onCreateView finds the views and calls
 * searchCustomers with an empty keyword. An empty keyword loads the hot questions and wires every
 * view in setupViews; any other keyword fills the search-result list. Typing goes through
 * SearchTextWatcher, which keeps at most one delayed task in pendingSearch on the shared handler,
 * so only the last edit within two seconds starts a search. Opening a question fetches its detail
 * and shows it in a child CustomerWebFragment, and the most recently attached child is published
 * to BaseFloatWindowActivity.openChildFragment.
 */
package com.dalralor.sdk.confuse.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.dalralor.sdk.confuse.entity.ContentItem;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.confuse.response.UrlConfig;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.CustomerListAdapter;

import java.util.ArrayList;

/**
 * 游戏在线客服
 *
 */
public class CustomerFragment2 extends Fragment {

    //当前上下文对象
    private Context context;
    //当前绑定对象activity
    Activity activity;
    //使用的网络请求api
    private AccountApi api;
    //分析请求的api
    private ResponseParser dataApi;
    //编辑框
    private EditText searchEdit;
    //关键字搜索按钮
    private Button searchButton;
    //常见问题一框框
    private LinearLayout firstQuestionLayout;
    //常见问题二框框
    private LinearLayout secondQuestionLayout;
    //常见问题三框框
    private LinearLayout thirdQuestionLayout;
    //常见问题四框框
    private LinearLayout fourthQuestionLayout;
    //常见问题一文本框
    private TextView firstQuestionText;
    //常见问题二文本框
    private TextView secondQuestionText;
    //常见问题三文本框
    private TextView thirdQuestionText;
    //常见问题四文本框
    private TextView fourthQuestionText;
    //搜索无结果文本
    private TextView searchTips;
    //常见问题列表
    private ListView customerListView;
    //问题搜索结果列表
    private ListView searchListView;
    //问题框的容器
    private LinearLayout contentLayout;
    //搜索框的容器
    private LinearLayout searchLayout;
    //客户热门问题list
    private ArrayList<ContentItem> hotQuestions = new ArrayList<>();
    //关键字搜索后list
    private ArrayList<ContentItem> searchResults = new ArrayList<>();
    //软键盘管理器
    private InputMethodManager inputMethodManager;
    //TAG
    private String fragmentTag = "customerwebFragment";

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The same object is kept twice. The activity reference is needed for runOnUiThread in the
        // search tasks and for the system-service lookup in onCreateView.
        this.activity = activity;
        // The helpers are created here, so searchCustomers and openQuestion only work after this
        // fragment is attached.
        api =  new AccountApi(activity);
        dataApi = new ResponseParser(context);
    }

    /**
     * The last child fragment attached under this one since the latest resume; it is republished
     * whenever this fragment is shown again.
     */
    private Fragment childFragment;
    public void onAttachFragment(Fragment fragment) {
        childFragment = fragment;
        // Publishes the child to a static field on the activity class, so the activity can reach
        // whichever child is currently open.
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(fragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view is found by a resource name resolved at runtime through the context stored in
        // onAttach.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_customerfragment","layout", context), container, false);
        //搜索编辑框
        searchEdit = (EditText) view.findViewById(CommonUtil.getResourcesID("customerfragment_searchedit","id", context));
        //搜索按钮
        searchButton = (Button) view.findViewById(CommonUtil.getResourcesID("customerfragment_search","id", context));
        //第一个问题框
        firstQuestionLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragment_firstquestion","id", context));
        //第二个问题框
        secondQuestionLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragment_twoquestion","id", context));
        //第三个问题框
        thirdQuestionLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragment_threequestion","id", context));
        //第四个问题框
        fourthQuestionLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragment_fourquestion","id", context));
        //第一个问题显示框
        firstQuestionText = (TextView) view.findViewById(CommonUtil.getResourcesID("firstquestion_text","id", context));
        //第二个问题显示框
        secondQuestionText = (TextView) view.findViewById(CommonUtil.getResourcesID("twoquestion_text","id", context));
        //第三个问题显示框
        thirdQuestionText = (TextView) view.findViewById(CommonUtil.getResourcesID("threequestion_text","id", context));
        //第四个问题显示框
        fourthQuestionText = (TextView) view.findViewById(CommonUtil.getResourcesID("fourquestion_text","id", context));
        //搜索无结果显示框
        searchTips = (TextView) view.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_tips","id", context));
        //常见问题列表
        customerListView = (ListView) view.findViewById(CommonUtil.getResourcesID("customerfragment_list","id", context));
        //问题始终显示的容器
        contentLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragemnt_ll","id", context));
        //问题搜索的容器
        searchLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_ll","id", context));
        //问题搜索结果显示列表
        searchListView = (ListView) view.findViewById(CommonUtil.getResourcesID("customerfragemnt_search_list","id", context));
        //从系统获取软键盘管理器
        inputMethodManager = (InputMethodManager)
                activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //请求数据
        searchCustomers("");
        // The hot-question request started just above completes later, so setupViews runs after
        // these views are assigned. Each time the view is recreated, a new request is sent.
        return view;
    }

    /**
     * Takes no arguments; all content is requested after the view is created.
     */
    public static CustomerFragment2 newInstance() {
        CustomerFragment2 f = new CustomerFragment2();
        return f;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When this fragment becomes visible again, the remembered child is republished so the
        // activity's static field points at this fragment's child.
        if(!hidden) {
            if(childFragment != null){
                BaseFloatWindowActivity.openChildFragment = childFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Clearing the field on resume means only children attached after the latest resume are
        // republished when the fragment is unhidden.
        childFragment = null;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     *搜索关键字初始化ListAdapter
     */
    private void setupSearchList() {
        // Builds a new adapter over the current searchResults. Tapping a result opens its detail
        // by id.
        CustomerListAdapter adapter = new CustomerListAdapter(context, (ArrayList) searchResults);
        adapter.itemOnClickListener = new CustomerListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(int position, ContentItem item) {
               openQuestion(String.valueOf(item.getId()));
            }
        };
        searchListView.setAdapter(adapter);
    }

    /**
     * 发起请求获取常见问题
     */
    final void searchCustomers(final String keyword) {
        // The same endpoint serves both the hot list (empty keyword) and a keyword search. The
        // keyword is final so the callback can tell the two cases apart.
        api.searchQuestions(keyword, new HttpCallBack() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                ToastUtil2.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                dataApi.parseQuestionList(data, new ResultCallback2() {
                    @Override
                    public void onFail(String params) {
                        ToastUtil2.showToast(context, params);
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                       // Only code 200 counts as success; any other code shows the bundle's
                       // errorMsg and leaves both lists unchanged.
                       int code = bundle.getInt("code");
                       if(code == 200){
                           ArrayList list = bundle.getIntegerArrayList("customerList");
                           // For example, keyword "" replaces hotQuestions and reruns setupViews,
                           // while keyword "pay" replaces searchResults and only touches the
                           // search views.
                           if(keyword.equals("")){
                               hotQuestions = (ArrayList<ContentItem>) list.get(0);
                               setupViews();
                           }else{
                               searchResults = (ArrayList<ContentItem>) list.get(0);
                               // An empty result shows the no-result text and hides the list; a
                               // non-empty one hides the text, shows the list and rebinds it.
                               if(searchResults.size() == 0){
                                   searchTips.setVisibility(View.VISIBLE);
                                   searchListView.setVisibility(View.GONE);
                               }else{
                                   searchTips.setVisibility(View.GONE);
                                   searchListView.setVisibility(View.VISIBLE);
                                   setupSearchList();
                               }
                           }
                       }else{
                           String msg = bundle.getString("errorMsg");
                           ToastUtil2.showToast(context, msg);
                       }
                    }
                });
            }
        });
    }

    /**
     * 初始化组件和设置监听器
     */
    private void setupViews() {
        // Slots one to three read indices 0, 1 and 2; a slot with no matching item in the hot
        // list is left blank.
        firstQuestionText.setText(hotQuestions.size() > 0 ? hotQuestions.get(0).getTitle() : "");
        secondQuestionText.setText(hotQuestions.size() > 1 ? hotQuestions.get(1).getTitle() : "");
        thirdQuestionText.setText(hotQuestions.size() > 2 ? hotQuestions.get(2).getTitle() : "");
        // The fourth slot always shows a fixed online-service label and never comes from the hot
        // list.
        fourthQuestionText.setText("在线客服");

        // The watcher schedules a delayed search on every edit.
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching down on the box switches to search mode: the search container is shown,
                // the content hidden, and the button becomes the cancel button.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    searchLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    searchButton.setText("取消");

                }
                // Returning false lets the EditText still handle the touch itself, so it gains
                // focus and places the cursor as usual.
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucs) {
                // The soft keyboard is closed when the box loses focus, as long as the manager was
                // obtained.
                if(!hasFoucs){
                    if(inputMethodManager != null){
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In every state this button leaves search mode: it restores the content area,
                // resets its label and clears the text.
                contentLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchButton.setText("搜索");
                searchEdit.setText("");
                if(inputMethodManager != null){
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The order matters here. Clearing the text just above fires afterTextChanged,
                // which schedules a search for the empty text. Removing the pending task
                // afterwards cancels that search.
                if(pendingSearch != null){
                    handler.removeCallbacks(pendingSearch);
                }
            }
        });
        firstQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each slot is guarded by the list size, so a tap on a slot with no matching hot
                // question does nothing.
                if (hotQuestions.size() > 0) openQuestion(String.valueOf(hotQuestions.get(0).getId()));
            }
        });
        secondQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hotQuestions.size() > 1) openQuestion(String.valueOf(hotQuestions.get(1).getId()));
            }
        });
        thirdQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hotQuestions.size() > 2) openQuestion(String.valueOf(hotQuestions.get(2).getId()));
            }
        });
        fourthQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth slot opens the online-service URL, with SDK parameters added, in the
                // same child web fragment used for question details.
                String url = SdkWebManager.addSdkParams(context, UrlConfig.CUSTOMER_SERVICE_URL);
                showChatFragment("在线客服", url);

            }
        });
        // In the hot-question list, row 0 is shown straight from its own title and content, and
        // any other row has its detail fetched by id.
        CustomerListAdapter adapter = new CustomerListAdapter(context, (ArrayList) hotQuestions);
        adapter.itemOnClickListener = new CustomerItemClickListener(this);
        customerListView.setAdapter(adapter);
    }

    /**
     * 查看详情页
     */
    final void openQuestion(String id) {
        // Fetches a question's detail by id. On code 200 its title and content are shown;
        // otherwise the error message is toasted.
        api.requestQuestionDetail(id, new HttpCallBack() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                ToastUtil2.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                dataApi.parseQuestionDetail(data, new ResultCallback2() {
                    @Override
                    public void onFail(String params) {
                        ToastUtil2.showToast(context, params);
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        int code = bundle.getInt("code");
                        if(code == 200){
                            String title = bundle.getString("title");
                            String content = bundle.getString("content");
                            showChatFragment(title, content);
                        }else{
                            String msg = bundle.getString("errorMsg");
                            ToastUtil2.showToast(context, msg);
                        }

                    }
                });
            }
        });
    }

    final void showChatFragment(String itemTitle, String itemContent) {
        // The first call adds a new CustomerWebFragment to the frame layout and puts it on the
        // back stack. Later calls find the same tagged fragment, give it new arguments and attach
        // it again.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (prev == null) {
            ft.addToBackStack("customerBackStack")
                    .add(CommonUtil.getResourcesID("customerfragemnt_framelayout","id", context), CustomerWebFragment.newInstance(itemTitle, itemContent), fragmentTag);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(CustomerWebFragment.ARG_TITLE,itemTitle);
            bundle.putString(CustomerWebFragment.ARG_CONTENT, itemContent);
            // The previous arguments are replaced as a whole, so the fragment reads the new title
            // and content.
            prev.setArguments(bundle);
            ft.attach(prev);
        }
        // The transaction is committed and then carried out asynchronously by the fragment
        // manager.
        ft.commit();
    }
    /**
     * The watcher holds this fragment so it can reach handler and pendingSearch.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    /**
     * Bound to the looper of the thread that constructs the fragment. Delayed searches are posted
     * here.
     */
    Handler handler = new Handler();
    /**
     * Holds at most one scheduled search: the watcher replaces it on each edit and the cancel
     * button removes it.
     */
    Runnable pendingSearch;
}
