/*
 * Plays a host game that drives the SDK. onCreate wires every button to onClick, starts the
 * session manager, gets the MsdkCore instance and calls doInit with a callback object whose every
 * method funnels into show. onClick maps each button's resource name to one SDK call, building
 * role data fresh through role() so the level counter is read at the moment of the press. Each
 * lifecycle method is passed on to the SDK after super, so sdk must be set in onCreate before any
 * of them arrive. The public callbacks list is what a test harness reads back to see which
 * callbacks came.
 */
package com.dalralor.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.controller.MsdkCore;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.veltevio.sdkf.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host game's part: it starts the SDK, forwards its lifecycle, calls the SDK from its buttons
 * and shows and logs each callback that it gets.
 */
public class DemoActivity extends Activity implements View.OnClickListener {

    /**
     * Public so a harness can start its server with the same key the game passes to doInit.
     */
    public static final String GAME_KEY = "demo-game-key";
    private static final String TAG = "DemoActivity";

    /** Every callback the game got, in order. */
    public final List<String> callbacks = new ArrayList<>();
    private MsdkCore sdk;
    private TextView logView;
    /**
     * Sent as role_level; it starts at 1 and only the level-up button raises it, so the first
     * level-up sends "2".
     */
    private int level = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, or none of the findViewById calls below can find
        // their views.
        setContentView(res("aiyoures_demo_activity", "layout"));
        logView = new TextView(this);
        ((LinearLayout) findViewById(res("demo_game_main_view", "id"))).addView(logView);
        // Each name must match both a view id in the layout and a case in onClick, which
        // dispatches on the same entry name.
        for (String id : new String[]{"userLogin", "userSwitch", "userPay", "creatRoleBtn", "submitDataBtn",
                "updateDataBtn", "upgradeDataBtn", "showExit", "getConfig", "openUserAuthWeb", "serverSelect",
                "openSdkCustomerService", "openUserSuperVip", "userLogout"}) {
            findViewById(res(id, "id")).setOnClickListener(this);
        }
        SessionManager.getInstance().start(this);
        sdk = DalralorMsdk.getInstance(this);
        sdk.doInit(this, GAME_KEY, new DalralorMsdkCallback() {
            public void onInitSuccess() { show("onInitSuccess"); }
            public void onInitFail(String msg) { show("onInitFail " + msg); }
            // The bundle is printed whole after its token, so every key the SDK put in it shows up
            // in the log.
            public void onLoginSuccess(Bundle bundle) { show("onLoginSuccess token=" + bundle.getString("token") + " " + bundle); }
            public void onLoginFail(String msg) { show("onLoginFail " + msg); }
            public void onUserSwitchSuccess(Bundle bundle) { show("onUserSwitchSuccess token=" + bundle.getString("token")); }
            public void onUserSwitchFail(String msg) { show("onUserSwitchFail " + msg); }
            public void onLogoutSuccess() { show("onLogoutSuccess"); }
            public void onLogoutFail(String msg) { show("onLogoutFail " + msg); }
            public void onPaySuccess(Bundle bundle) { show("onPaySuccess " + bundle); }
            public void onPayFail(String msg) { show("onPayFail " + msg); }
            // A confirmed exit closes the activity, which then forwards onDestroy to the SDK.
            public void onExitGameSuccess() { show("onExitGameSuccess"); finish(); }
            public void onExitGameFail() { show("onExitGameFail"); }
        });
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in this package.
     */
    private int res(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * The list and the log are written on the calling thread, while the TextView append is posted
     * to the UI thread, so a callback from a background thread can call this too.
     */
    private void show(String line) {
        callbacks.add(line);
        Log.i(TAG, line);
        runOnUiThread(() -> logView.append(line + "\n"));
    }

    /**
     * Builds a new map on every call, so the keys that pay and rename add never leak into later
     * calls; only role_level changes from one call to the next.
     */
    private HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1001");
        role.put("role_name", "勇者");
        role.put("role_level", String.valueOf(level));
        role.put("server_id", "1");
        role.put("server_name", "一区");
        role.put("role_vip", "0");
        role.put("role_balance", "0");
        role.put("role_partyname", "");
        role.put("role_extra", "");
        role.put("role_createtime", "1765843200");
        return role;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's resource entry name, the same names registered in
        // onCreate; a name with no case is ignored.
        String id = getResources().getResourceEntryName(v.getId());
        switch (id) {
            case "userLogin": sdk.userLogin(this); break;
            case "userSwitch": sdk.userSwitch(this); break;
            case "userPay": {
                HashMap<String, String> order = role();
                order.put("money", "6");
                // The millisecond clock makes each press send a different order_no.
                order.put("order_no", "game" + System.currentTimeMillis());
                order.put("order_name", "60钻石");
                order.put("order_ext", "ext");
                sdk.userPay(this, order);
                break;
            }
            case "creatRoleBtn": sdk.roleCreate(role()); break;
            case "submitDataBtn": sdk.roleEnterGame(role()); break;
            // level is raised before role() runs, so the SDK receives the new level.
            case "updateDataBtn": level++; sdk.roleLevelUp(role()); break;
            case "upgradeDataBtn": {
                HashMap<String, String> role = role();
                // The old name is copied before it is overwritten, so role_oldname and role_name
                // differ.
                role.put("role_oldname", role.get("role_name"));
                role.put("role_name", "勇者二世");
                sdk.roleChangeName(role);
                break;
            }
            case "showExit": sdk.doExitGame(this); break;
            case "serverSelect": sdk.serverSelect(role()); break;
            case "openSdkCustomerService": sdk.openSdkCustomerService(this); break;
            case "openUserSuperVip": sdk.openUserSuperVip(this); break;
            case "userLogout": sdk.userLogout(this); break;
            case "getConfig": {
                MAppBean config = sdk.getAppConfig(this);
                // getAppConfig returns its result directly, so it is shown here rather than
                // through a callback.
                show("config gid=" + config.getGid() + " pid=" + config.getPid() + " mid=" + config.getMid()
                        + " sdkVer=" + config.getSdkVer());
                break;
            }
            case "openUserAuthWeb":
                sdk.openUserNameAuth(this, true, new ResultCallback2() {
                    public void onSuccess(Bundle bundle) { show("auth " + bundle); }
                    public void onFail(String msg) { show("auth fail " + msg); }
                });
                break;
            default: break;
        }
    }

    /**
     * Each forwarder calls super first and then the SDK; all of them run after onCreate has set
     * sdk.
     */
    @Override protected void onStart() { super.onStart(); sdk.onStart(); }
    @Override protected void onRestart() { super.onRestart(); sdk.onRestart(); }
    @Override protected void onResume() { super.onResume(); sdk.onResume(); }
    @Override protected void onPause() { super.onPause(); sdk.onPause(); }
    @Override protected void onStop() { super.onStop(); sdk.onStop(); }
    @Override protected void onDestroy() { super.onDestroy(); sdk.onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); sdk.onNewIntent(intent); }
    @Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); sdk.onConfigurationChanged(c); }
    @Override protected void onActivityResult(int req, int res, Intent data) { super.onActivityResult(req, res, data); sdk.onActivityResult(req, res, data); }
    @Override public void onWindowFocusChanged(boolean focus) { super.onWindowFocusChanged(focus); sdk.onWindowFocusChanged(focus); }
    /**
     * super is not called, so the activity does not finish on back; what happens is left to the
     * SDK.
     */
    @Override public void onBackPressed() { sdk.onBackPressed(); }
    @Override
    public void onRequestPermissionsResult(int req, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(req, permissions, results);
        sdk.onRequestPermissionsResult(req, permissions, results);
    }
}
