/*
 * Shows a two-tab gift list. On attach it requests the gift list, and the parser's result is split
 * into unreceived and received lists. The tab labels copy one of those lists into displayedGifts,
 * the single list the adapter reads, and keep one label selected. Clicking an item with status 0
 * sends a claim request, and a parsed success moves that item from the unreceived list to the
 * received one. Any other status copies the item's content to the clipboard. setupList runs from
 * the load callback and binds the views found in onCreateView, so it needs both to have happened.
 */
package com.dalralor.sdk.confuse.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.confuse.navbar.ContentItem;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.floatwindow.adpater.GiftListAdapter;

import java.util.ArrayList;

public class GiftFragment2 extends Fragment {
    /**
     * The adapter is built on this exact list object, which is cleared and refilled in place
     * rather than reassigned, so notifyDataSetChanged is enough to refresh what is shown.
     */
    private ArrayList<ContentItem> displayedGifts = new ArrayList<>();
    /**
     * Source lists for the two tabs: both are replaced by the load callback, and a successful
     * claim moves an item from unreceivedGifts into receivedGifts.
     */
    private ArrayList<ContentItem> receivedGifts = new ArrayList<>();
    private ArrayList<ContentItem> unreceivedGifts = new ArrayList<>();
    private Context context;
    private TextView unreceivedText;
    private TextView receivedText;
    private ListView giftList;
    private GiftListAdapter giftAdapter;
    private AccountApi giftApi;
    private ResponseParser giftClaimApi;

    /**
     * Takes no arguments; all setup happens in the lifecycle callbacks.
     */
    public static GiftFragment2 newInstance(){
        return new GiftFragment2();
    }

    /**
     * Builds the request and parser objects from the attaching activity and starts the gift-list
     * request at once; every failure path in the nested callbacks only shows a toast with the
     * message it received.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        giftApi = new AccountApi(activity);
        giftClaimApi = new ResponseParser(context);
        giftApi.loadGiftList(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                giftClaimApi.parseGiftList(result, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle data) {
                        String msg = data.getString("errorMsg");
                        // A null errorMsg marks a successful parse; any message is shown as a
                        // toast and the lists stay as they were.
                        if(msg==null){
                            // index 0 holds the unreceived gifts, index 1 the received ones
                            ArrayList giftList = data.getIntegerArrayList("giftList");
                            unreceivedGifts = (ArrayList) giftList.get(0);
                            receivedGifts = (ArrayList) giftList.get(1);
                            // Starts on the unreceived tab, matching the label that onCreateView
                            // marks as selected.
                            displayedGifts.addAll(unreceivedGifts);
                            setupList();
                        }else{
                            msg = data.getString("errorMsg");
                            ToastUtil2.showToast(context,msg);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil2.showToast(context,msg);
                    }
                });
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {

                ToastUtil2.showToast(context,errorMsg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and each view id are resolved by name at runtime through
        // CommonUtil.getResourcesID with the stored context.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_giftfragment","layout",context),container,false);

        unreceivedText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftfragment_giftunreceived","id",context));
        receivedText = (TextView) view.findViewById(CommonUtil.getResourcesID("giftfragment_received","id",context));
        giftList = (ListView) view.findViewById(CommonUtil.getResourcesID("giftfragment_giftlist","id",context));
        unreceivedText.setSelected(true);
        return view;
    }

    /**
     * Wires both tab labels and the item click handler, then attaches an adapter over
     * displayedGifts; it is called once for each successful load.
     */
    private void setupList(){

        unreceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting the other label first keeps only one tab marked as selected.
                if(receivedText.isSelected()){
                    receivedText.setSelected(false);
                }
                // Copies into the shared list instead of assigning a new one, so the adapter keeps
                // reading the same object.
                displayedGifts.clear();
                displayedGifts.addAll(unreceivedGifts);
                unreceivedText.setSelected(true);
                giftAdapter.notifyDataSetChanged();
            }
        });
        receivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unreceivedText.isSelected()){
                    unreceivedText.setSelected(false);
                }
                displayedGifts.clear();
                displayedGifts.addAll(receivedGifts);
                receivedText.setSelected(true);
                giftAdapter.notifyDataSetChanged();

            }
        });

        // Passing displayedGifts itself means later clear, addAll and remove calls on it are what
        // the adapter shows after each notify.
        giftAdapter = new GiftListAdapter(context, (ArrayList) displayedGifts);
        giftAdapter.itemOnClickListener = new GiftListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(ContentItem item) {
                // Status 0 marks a gift still to claim. For example, an item with status 0 and id
                // 42 sends claimGift("42"), while any other status skips the request and copies
                // the content the item already holds.
                if(item.getStatus()==0){
                    giftApi.claimGift(String.valueOf(item.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            giftClaimApi.parseGiftCode(item,result, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle data) {
                                    String msg = data.getString("errorMsg");
                                    if(msg==null){
                                        ToastUtil2.showToast(context,"领取成功");
                                        // The claimed item leaves the unreceived list and the
                                        // shown list and joins the received list, so it disappears
                                        // from the current tab and shows up under the received tab
                                        // when that tab is next chosen.
                                        unreceivedGifts.remove(item);
                                        receivedGifts.add(item);
                                        displayedGifts.remove(item);
                                        giftAdapter.notifyDataSetChanged();
                                    }else{
                                        msg = data.getString("errorMsg");
                                        ToastUtil2.showToast(context,msg);
                                    }
                                }

                                @Override
                                public void onFail(String msg) {

                                    ToastUtil2.showToast(context,msg);
                                }
                            });

                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg) {

                            ToastUtil2.showToast(context,errorMsg);
                        }
                    });
                }else{
                    // Copies the item's gift code to the clipboard, and the toast tells the user
                    // to redeem it in the game.
                    CommonUtil.copy(context,item.getContent());
                    ToastUtil2.showToast(context,"礼包码已复制，请到游戏中兑换～");
                }
            }
        };
        // The adapter is attached only after its click handler is set.
        giftList.setAdapter(giftAdapter);
    }
}
