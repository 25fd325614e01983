// Stand-in for the SDK's servers (its sign-in and billing service and the game's content service, not rebuilt):
// a small HTTP server on 127.0.0.1 that computes every answer from the request and keeps its state in memory.
package com.dalralor.server;

import android.util.Base64;

import com.dalralor.open.http.okgo.OkGo;
import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks each request's signature with the game key, then answers from its state: accounts,
 * passwords, access tokens, sub-accounts by phone, SMS codes (logged, see {@link #lastSmsCode}),
 * real-name data and the play hours of minors by its {@link #clock}, role reports, SDK actions,
 * pay orders and wallet recharges (left unpaid, coin payments too), the coupons each account has
 * claimed, pushes of its notices (each once a device), the activation check (never active) and
 * activation (always refused), and the float window's lists.
 * {@link #start()} points the HTTP stand-in (system property {@code dalralor.server}) at it.
 * {@link #set} asks it for the branches that stall or stop a run: "up" (update JSON), "dialogInit"
 * (init notice JSON), "login_notice" (JSON), "device" (new-login JSON), "app_active" (JSON),
 * "disable", "exit", "time_limit", "report", "authConf" (JSON), "dialogQuit" (JSON), "cut_native_pay".
 */
public class StandInServer {

    /** One account. */
    public static class Account {
        public String uid;
        public String uname;
        public String pwd;
        public String mobile = "";
        public String token = "";
        public String realName = "";
        public String idNumber = "";
        public int balance = 100;
        final List<Integer> gifts = new ArrayList<>();
        final List<Integer> coupons = new ArrayList<>();
        /** The news and notices this account has opened, as "news_id:1". */
        final Set<String> read = Collections.synchronizedSet(new HashSet<>());

        /** The gifts this account has claimed. */
        public List<Integer> gifts() {
            return gifts;
        }
    }

    /** The image the server serves for icons: a 1x1 orange PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP438PwHwAGpAKLxAnWKwAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** The size of the files under /files/ (the update packages). */
    public static final int FILE_SIZE = 300000;

    private final String gameKey;
    private HttpServer http;
    private String base;
    private final Random random = new Random();
    private final Map<String, String> options = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The pushes sent, as "device_id:notice id". */
    private final Set<String> pushed = Collections.synchronizedSet(new HashSet<>());
    /** Orders by SDK order number: the request fields plus "paid" ("0" until paid), "kind" ("expense" for the
     * game's orders, "recharge" for the wallet's) and "time" (when it was made). */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** What the SDK reported: "action:<name>", "error:<name>", "role:<action>", "report:<type>",
     * and the checks it ran: "antiaddiction", "checkUser", "playSelect:<way>". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private int nextUid = 10001;
    /** The server's clock, which decides when minors may play. */
    public Clock clock = Clock.systemDefaultZone();

    public StandInServer(String gameKey) {
        this.gameKey = gameKey;
    }

    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(OkGo.SERVER_PROPERTY, base);
        System.out.println("[stand-in server] listening on " + base);
        return base;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String getBase() {
        return base;
    }

    public void set(String option, String value) {
        options.put(option, value);
    }

    /** Registers an account, as the register page would. */
    public Account addAccount(String uname, String password, String mobile) {
        return create(uname, CommonUtil.Md5(password), mobile);
    }

    public Account account(String uname) {
        return accounts.get(uname);
    }

    /** The last SMS code sent to that phone number. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new TreeMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            body = new byte[FILE_SIZE];
            for (int i = 0; i < body.length; i++) {
                // These bytes are a fixed generated pattern with no package content. That is
                // enough for the download size and progress code, but it is not an APK that a
                // package installer would accept, even though the reply is typed as one.
                body[i] = (byte) (i * 31);
            }
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/img/")) {
            body = PNG;
            type = "image/png";
        } else if (path.endsWith(".html")) {
            body = page(path, p).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JSONObject reply;
            try {
                if (!path.startsWith("/play/playSelect") && !signOk(p)) {
                    reply = fail(403, "签名错误");
                } else {
                    reply = answer(path, p);
                }
            } catch (Exception e) {
                reply = fail(500, "服务器错误:" + e);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            System.out.println("[stand-in server] " + path + " " + p.keySet() + " -> " + reply);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The SDK's signature: sorted non-empty "key=value&" pairs, then the game key, MD5. */
    private boolean signOk(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue().trim()).append('&');
            }
        }
        return CommonUtil.Md5(sb + gameKey).equals(p.get("sign"));
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "ok").put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/api/v1/")) {
            return answerM(path, p);
        }
        if (path.startsWith("/play/")) {
            return answerPlay(path, name, p);
        }
        switch (name) {
            case "login": return p.containsKey("partner_login_data") ? channelLogin(p) : login(p);
            case "accessTokenLogin": return accessTokenLogin(p);
            case "mobileQuickLogin": return mobileLogin(p);
            case "regAccount": return register(p, false);
            case "regMobile": return register(p, true);
            case "getUname": return ok(new JSONObject().put("uname", proposeName()));
            case "mobileCode": return sendCode(p);
            case "verifyCode": return checkCode(p.get("mobile"), p.get("type"), p.get("code"))
                    ? ok(null) : fail(400, "验证码错误");
            case "subLogin": return user(p) == null ? fail(401, "登录已失效") : ok(null);
            case "addSub": return addSub(p);
            case "findPwdVerifyUser": return findPwdUser(p);
            case "findPwd": return findPwd(p);
            case "changePassword": return changePassword(p);
            case "bindPhone": return bindPhone(p, "bind");
            case "unBindPhone": return bindPhone(p, "bind");
            case "idConfirmInfo": return authInfo(p);
            case "bindId": return bindId(p);
            case "antiaddiction": reports.add("antiaddiction");
                return ok(new JSONObject().put("exit", opt("exit", "false")));
            case "activeCheck": return user(p) == null ? fail(401, "登录已失效") : ok(new JSONObject().put("active", 0));
            case "active": return fail(400, "激活码无效");
            case "push": return pushes(p);
            case "checkUser": reports.add("checkUser");
                return ok(new JSONObject().put("disable", opt("disable", "false")).put("reason", "账号存在异常, 请联系客服"));
            case "userReport": reports.add("report:" + p.get("behavior_type")); return ok(null);
            case "tips": return tips(p);
            case "sdkNavBar": return ok(new JSONArray().put(new JSONObject().put("name", "活动")
                    .put("f_icon_path", base + "/img/nav.png").put("v_icon_path", base + "/img/nav.png")
                    .put("link_url", base + "/web/activity.html")));
            case "userData": return userData(p);
            case "createOrder": return p.containsKey("partner_pay_data") ? channelOrder(p) : createOrder(p);
            case "queryOrder": return "1".equals(orders.getOrDefault(p.get("my_order_no"), Collections.emptyMap()).get("paid"))
                    ? ok(null) : fail(400, "订单未支付");
            case "newsList": return list("news_id", "新闻", p);
            case "noticeList": return list("notice_id", "公告", p);
            case "strategyList": return list("strategy_id", "攻略", p);
            case "newsDetail": return detail("news_id", "新闻", p);
            case "noticeDetail": return detail("notice_id", "公告", p);
            case "strategyDetail": return detail("strategy_id", "攻略", p);
            case "giftList": return giftList(p);
            case "giftGet": return giftGet(p);
            case "couponList": return couponList(p);
            case "couponGet": return couponGet(p);
            case "customerServiceList": return customerList(p);
            case "customerServiceDetail": return ok(new JSONObject().put("title", "问题 " + p.get("qid"))
                    .put("content", "问题 " + p.get("qid") + " 的解答"));
            case "userBalance": return balance(p);
            case "payActivityRecharge": return recharge(p);
            case "userOrder": return records(p);
            case "currech": return paidAmount(p);
            default: return fail(404, "unknown " + path);
        }
    }

    // ---- M layer: init, collect, statistics, channel login and order ----

    private JSONObject answerM(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/v1/sy/init": return init();
            case "/api/v1/device/index": return ok(new JSONObject().put("account_reg", "1"));
            case "/api/v1/sdkRun/index": reports.add("action:" + p.get("action")); return ok(null);
            case "/api/v1/sdkEx/index": reports.add("error:" + p.get("action")); return ok(null);
            case "/api/v1/role/index": reports.add("role:" + p.get("action")); return ok(null);
            default: return fail(404, "unknown " + path);
        }
    }

    private JSONObject init() throws Exception {
        String api = base + "/api/";
        JSONObject user = new JSONObject();
        for (String key : new String[]{"login", "accessTokenLogin", "subLogin", "addSub", "mobileQuickLogin", "regAccount",
                "regMobile", "getUname", "findPwd", "findPwdVerifyUser", "idConfirmInfo", "tips", "bindPhone",
                "unBindPhone", "bindId", "userOrder", "userBalance", "changePassword", "payActivityRecharge",
                "userReport", "antiaddiction", "checkUser", "activeCheck", "active", "push"}) {
            user.put(key, api + "user/" + key);
        }
        JSONObject apiObj = new JSONObject().put("user", user)
                .put("smsCode", group("smsCode", "mobileCode", "verifyCode"))
                .put("order", group("order", "createOrder", "queryOrder"))
                .put("news", group("news", "newsList", "newsDetail"))
                .put("notice", group("notice", "noticeList", "noticeDetail"))
                .put("strategy", group("strategy", "strategyList", "strategyDetail"))
                .put("gift", group("gift", "giftList", "giftGet"))
                .put("coupon", group("coupon", "couponList", "couponGet"))
                .put("customerService", group("customerService", "customerServiceList", "customerServiceDetail"))
                .put("currech", api + "currech").put("sdkNavBar", api + "sdkNavBar").put("userData", api + "userData")
                .put("onlineCsSite", base + "/web/kefu.html");
        JSONObject sideBar = new JSONObject();
        for (String key : new String[]{"gameGift", "help", "userCenter", "msg", "gameCenter", "userVerified", "nameAuth",
                "superVip", "agreement", "privacyAgreement", "sidebar"}) {
            sideBar.put(key, base + "/web/" + key + ".html");
        }
        JSONObject play = new JSONObject().put("goToPlay", base + "/web/pay.html");
        for (String key : new String[]{"wayList", "usableCoupon", "playCreateV2", "playSelect", "wayList2"}) {
            play.put(key, base + "/play/" + key);
        }
        // channel.url.api.user.login and .order.createOrder serve both the own SDK and the channel SDK.
        JSONObject channelUrls = new JSONObject().put("api", apiObj).put("sideBar", sideBar).put("play", play);
        JSONObject common = new JSONObject().put("isShowToast", 1).put("redPointerTime", 60).put("isSdkRun", true)
                .put("isLoginVcode", false).put("isQuickReg", true).put("sdkQuickReg", true)
                .put("isGameForcedOffline", true)
                .put("bar", new JSONObject().put("customerService", base + "/web/kefu.html")
                        .put("superVip", base + "/web/superVip.html").put("help", base + "/web/help.html"))
                .put("collect", new JSONObject().put("device", base + "/api/v1/device/index").put("device_id", "")
                        .put("role", base + "/api/v1/role/index").put("sdkEx", base + "/api/v1/sdkEx/index")
                        .put("sdkRun", base + "/api/v1/sdkRun/index"));
        if (options.containsKey("up")) {
            common.put("up", new JSONObject(options.get("up")));
        }
        if (options.containsKey("dialogInit")) {
            common.put("dialogInit", options.get("dialogInit"));
        }
        if (options.containsKey("device")) {
            common.put("device", CodeManager.encodeSpecial(options.get("device"), gameKey));
        }
        JSONObject channel = new JSONObject().put("url", channelUrls)
                .put("authConf", new JSONObject(opt("authConf", "{\"isLoginAuth\":false,\"isPlayAuth\":false,"
                        + "\"isAuthNotice\":false,\"isNoAdultNotice\":false,\"isPlayNotice\":false,\"noAuthNoticeTime\":0,"
                        + "\"noAdultNoticeTime\":0,\"noAdultPlayMax\":0,\"isNoAuthClose\":true,\"isNoAdultClose\":true}")))
                .put("dialogQuit", new JSONObject(opt("dialogQuit", "{\"display_type\":1,\"image_url\":\"\",\"target_url\":\"\"}")))
                .put("topScroll", new JSONObject().put("content", "").put("url", ""));
        return ok(new JSONObject().put("common", common).put("channel", channel));
    }

    private JSONObject group(String group, String... keys) throws JSONException {
        JSONObject obj = new JSONObject();
        for (String key : keys) {
            obj.put(key, base + "/api/" + group + "/" + key);
        }
        return obj;
    }

    private String opt(String key, String def) {
        String value = options.get(key);
        return value == null ? def : value;
    }

    private JSONObject channelLogin(Map<String, String> p) throws Exception {
        JSONObject partner = new JSONObject(p.get("partner_login_data"));
        String uname = "qk_" + partner.getString("uid");
        Account account = accounts.get(uname);
        if (account == null) {
            account = create(uname, CommonUtil.Md5(partner.getString("token")), "");
        }
        account.token = newToken();
        JSONObject uinfo = new JSONObject().put("uid", account.uid).put("uname", account.uname).put("pwd", "");
        return ok(new JSONObject().put("uinfo", CodeManager.encodeSpecial(uinfo.toString(), gameKey))
                .put("access_token", account.token).put("p_uid", partner.getString("uid"))
                .put("cch_data", "{\"channel_uid\":\"" + partner.getString("uid") + "\"}")
                .put("app_active", opt("app_active", "")).put("dialog", ""));
    }

    private JSONObject channelOrder(Map<String, String> p) throws Exception {
        String no = newOrder(p, "expense");
        return ok(new JSONObject().put("my_order_no", no).put("partner_data", "{\"order\":\"" + no + "\"}").put("status", ""));
    }

    // ---- accounts ----

    private synchronized Account create(String uname, String pwdMd5, String mobile) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.pwd = pwdMd5;
        account.mobile = mobile;
        accounts.put(uname, account);
        return account;
    }

    private String newToken() {
        return CommonUtil.Md5(random.nextLong() + ":" + System.nanoTime());
    }

    private synchronized String proposeName() {
        String name;
        do {
            name = "my" + CommonUtil.getRandLetter(4) + CommonUtil.getRandNumber(5);
        } while (accounts.containsKey(name));
        return name;
    }

    private JSONObject uinfo(String encoded) throws JSONException {
        return new JSONObject(CodeManager.decodeSpecial(encoded, gameKey));
    }

    private JSONObject loginReply(Account account) throws JSONException {
        account.token = newToken();
        JSONObject info = new JSONObject().put("uid", account.uid).put("uname", account.uname)
                .put("access_token", account.token).put("bind_v", account.mobile);
        JSONObject data = new JSONObject().put("uinfo", CodeManager.encodeSpecial(info.toString(), gameKey))
                .put("app_active", opt("app_active", ""));
        if (options.containsKey("login_notice")) {
            data.put("dialog", new JSONObject(options.get("login_notice")));
        }
        return ok(data);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject info = uinfo(p.get("uinfo"));
        Account account = accounts.get(info.optString("uname"));
        if (account == null) {
            return fail(400, "账号不存在");
        }
        if (!account.pwd.equals(info.optString("password"))) {
            return fail(400, "密码错误");
        }
        return loginReply(account);
    }

    private JSONObject accessTokenLogin(Map<String, String> p) throws JSONException {
        JSONObject info = uinfo(p.get("uinfo"));
        Account account = accounts.get(info.optString("uname"));
        if (account == null || account.token.isEmpty() || !account.token.equals(p.get("access_token"))) {
            return fail(401, "登录已失效, 请重新登录");
        }
        return loginReply(account);
    }

    private Account user(Map<String, String> p) {
        String token = p.get("access_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (token.equals(account.token)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The accounts bound to that phone number. */
    public List<Account> byMobile(String mobile) {
        List<Account> found = new ArrayList<>();
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                    found.add(account);
                }
            }
        }
        return found;
    }

    private JSONObject mobileLogin(Map<String, String> p) throws JSONException {
        String mobile = uinfo(p.get("uinfo")).optString("mobile");
        if (!checkCode(mobile, "quick_login", p.get("code"))) {
            return fail(400, "验证码错误");
        }
        List<Account> found = byMobile(mobile);
        if (found.isEmpty()) {
            found.add(create(proposeName(), "", mobile));
        }
        if (found.size() == 1) {
            return loginReply(found.get(0));
        }
        JSONArray list = new JSONArray();
        for (Account account : found) {
            account.token = newToken();
            list.put(new JSONObject().put("uid", account.uid).put("uname", account.uname).put("access_token", account.token));
        }
        JSONObject info = new JSONObject().put("user_list", list).put("bind_v", mobile);
        return ok(new JSONObject().put("uinfo", CodeManager.encodeSpecial(info.toString(), gameKey))
                .put("app_active", opt("app_active", "")));
    }

    private JSONObject register(Map<String, String> p, boolean byPhone) throws JSONException {
        JSONObject info = uinfo(p.get("uinfo"));
        String uname = byPhone ? info.optString("mobile") : info.optString("uname");
        if (uname.isEmpty() || info.optString("password").isEmpty()) {
            return fail(400, "参数错误");
        }
        if (byPhone && !checkCode(uname, "reg", p.get("code"))) {
            return fail(400, "验证码错误");
        }
        if (accounts.containsKey(uname)) {
            return fail(400, "账号已存在");
        }
        return loginReply(create(uname, info.optString("password"), byPhone ? uname : ""));
    }

    private JSONObject addSub(Map<String, String> p) throws JSONException {
        if (accounts.containsKey(p.get("uname"))) {
            return fail(400, "账号已存在");
        }
        Account account = create(p.get("uname"), p.get("password"), p.get("mobile") == null ? "" : p.get("mobile"));
        account.token = newToken();
        return ok(new JSONObject().put("uid", account.uid).put("uname", account.uname)
                .put("access_token", account.token).put("bind_v", account.mobile));
    }

    private JSONObject sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(400, "手机号格式错误");
        }
        String code = CommonUtil.getRandNumber(6);
        smsCodes.put(mobile, code);
        smsCodes.put(mobile + "|" + p.get("type"), code);
        System.out.println("[stand-in server] SMS code for " + mobile + " (" + p.get("type") + "): " + code);
        try {
            return ok(null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkCode(String mobile, String type, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile + "|" + type));
    }

    private JSONObject findPwdUser(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        if (account == null) {
            return fail(400, "账号不存在");
        }
        if (account.mobile.isEmpty()) {
            return fail(400, "该账号未绑定手机");
        }
        return ok(new JSONObject().put("mobile", account.mobile));
    }

    private JSONObject findPwd(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        if (account == null || !account.mobile.equals(p.get("mobile"))) {
            return fail(400, "账号与手机不符");
        }
        if (!checkCode(account.mobile, "findpwd", p.get("code"))) {
            return fail(400, "验证码错误");
        }
        account.pwd = p.get("new_pwd");
        return ok(null);
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        Account account = user(p);
        if (account == null) {
            account = accounts.get(p.get("uname"));
        }
        if (account == null || !account.pwd.equals(p.get("pwd"))) {
            return fail(400, "原密码错误");
        }
        account.pwd = p.get("new_pwd");
        return ok(null);
    }

    private JSONObject bindPhone(Map<String, String> p, String type) throws JSONException {
        Account account = user(p);
        if (account == null) {
            return fail(401, "登录已失效");
        }
        String mobile = p.get("new_mobile");
        if (p.containsKey("password") && !account.pwd.equals(p.get("password"))) {
            return fail(400, "密码错误");
        }
        if (!checkCode(mobile, type, p.get("code"))) {
            return fail(400, "验证码错误");
        }
        account.mobile = mobile;
        return ok(null);
    }

    /** Age in whole years from the birth date in an 18-digit ID number, or -1. */
    static int age(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int month = Integer.parseInt(idNumber.substring(10, 12));
        int day = Integer.parseInt(idNumber.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /** Minors may play on Friday, Saturday and Sunday from 20:00 to 21:00. */
    private boolean minorsMayPlay() {
        LocalDateTime now = LocalDateTime.now(clock);
        DayOfWeek day = now.getDayOfWeek();
        return (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY) && now.getHour() == 20;
    }

    private JSONObject authInfo(Map<String, String> p) throws JSONException {
        Account account = user(p);
        if (account == null) {
            return fail(401, "登录已失效");
        }
        int age = age(account.idNumber);
        return ok(new JSONObject().put("hasNameAuth", age >= 0).put("isAdult", age >= 18).put("age", Math.max(age, 0))
                .put("isCanLogin", age >= 18 || (age >= 0 && minorsMayPlay())).put("hasGuard", false)
                .put("time_limit", Boolean.parseBoolean(opt("time_limit", "false")))
                .put("report", Boolean.parseBoolean(opt("report", "false"))));
    }

    private JSONObject bindId(Map<String, String> p) throws JSONException {
        Account account = user(p);
        if (account == null) {
            return fail(401, "登录已失效");
        }
        String name = p.get("real_name");
        String id = p.get("id_number");
        if (name == null || name.trim().isEmpty() || age(id) < 0) {
            return fail(400, "姓名或身份证号不正确");
        }
        account.realName = name;
        account.idNumber = id;
        return ok(new JSONObject().put("idNumber", id).put("realName", name));
    }

    private JSONObject userData(Map<String, String> p) throws JSONException {
        Account account = user(p);
        if (account == null) {
            return fail(401, "登录已失效");
        }
        Object bind = account.mobile.isEmpty() ? new JSONArray() : new JSONObject().put("mobile", account.mobile);
        return ok(new JSONObject()
                .put("name_auth_info", new JSONObject().put("idNumber", account.idNumber).put("realName", account.realName))
                .put("user_info", new JSONObject().put("bind_info", bind).put("ubalance", account.balance))
                .put("tip_info", new JSONObject()));
    }

    // ---- pay ----

    private synchronized String newOrder(Map<String, String> p, String kind) {
        String no = "SO" + System.currentTimeMillis() + random.nextInt(1000);
        Map<String, String> order = new ConcurrentHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            order.put(e.getKey(), e.getValue());
        }
        order.put("paid", "0");
        order.put("kind", kind);
        order.put("time", LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        orders.put(no, order);
        return no;
    }

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        if (user(p) == null) {
            return fail(401, "请先登录");
        }
        String amt = p.get("amt");
        if (amt == null || !amt.matches("\\d+(\\.\\d+)?")) {
            return fail(400, "金额错误");
        }
        String no = newOrder(p, "expense");
        String url = base + "/web/pay.html?my_order_no=" + no;
        return ok(new JSONObject().put("my_order_no", no)
                .put("status", Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("m_ext", "").put("cut_native_pay", Integer.parseInt(opt("cut_native_pay", "0"))));
    }

    private JSONObject answerPlay(String path, String name, Map<String, String> p) throws JSONException {
        if (path.startsWith("/play/playSelect")) {
            // The path is /play/playSelect/<way>/<pid>/<gid>/<mid>.
            String way = path.split("/")[3];
            reports.add("playSelect:" + way);
            if (!way.matches("[12]")) {
                return fail(400, "支付方式错误");
            }
            Map<String, String> order = orders.get(p.get("my_order_no"));
            return order != null && "1".equals(order.get("paid")) ? ok(null) : fail(400, "订单未支付");
        }
        Account account = user(p);
        switch (name) {
            case "wayList":
                return ok(new JSONArray().put(new JSONObject().put("id", 1).put("channel", 2))
                        .put(new JSONObject().put("id", 2).put("channel", 7).put("ubalance", account == null ? 0 : account.balance)));
            case "wayList2":
                return ok(new JSONArray().put(new JSONObject().put("id", 1).put("channel", 2).put("name", "支付宝"))
                        .put(new JSONObject().put("id", 2).put("channel", 1).put("name", "微信")));
            case "usableCoupon":
                return usableCoupons(account);
            case "playCreateV2": {
                // Way 2 is the platform coin (channel 7): billing is not rebuilt, so a coin payment stays unpaid.
                if ("2".equals(p.get("way"))) {
                    return fail(400, "平台币支付未完成，订单未支付");
                }
                String no = p.get("m_order_no");
                return ok(new JSONObject().put("url", base + "/web/pay.html?my_order_no=" + no + "&way=" + p.get("way")));
            }
            default:
                return fail(404, "unknown " + path);
        }
    }

    private JSONObject balance(Map<String, String> p) throws JSONException {
        Account account = user(p);
        return account == null ? fail(401, "登录已失效") : ok(new JSONObject().put("ubalance", account.balance));
    }

    /** A wallet recharge: an unpaid order of the account, paid on the page that the reply names. */
    private JSONObject recharge(Map<String, String> p) throws JSONException {
        if (user(p) == null) {
            return fail(401, "登录已失效");
        }
        String no = newOrder(p, "recharge");
        return ok(new JSONObject().put("url", base + "/web/recharge.html?my_order_no=" + no + "&amt=" + p.get("amt")));
    }

    /** The account's paid orders: wallet recharges for type_id 2, the game's orders for type_id 1. */
    private JSONObject records(Map<String, String> p) throws JSONException {
        Account account = user(p);
        if (account == null) {
            return fail(401, "登录已失效");
        }
        String kind = "2".equals(p.get("type_id")) ? "recharge" : "expense";
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<String, String>> e : orders.entrySet()) {
            Map<String, String> order = e.getValue();
            if (account.token.equals(order.get("access_token")) && "1".equals(order.get("paid"))
                    && kind.equals(order.get("kind"))) {
                list.put(new JSONObject().put("my_order_no", e.getKey()).put("paid_money", order.get("amt"))
                        .put("paid_time", order.get("time")));
            }
        }
        return ok(list);
    }

    // ---- float window lists ----

    private static final int ITEMS = 3;

    private boolean unread(Account account, String idKey, int id) {
        return account != null && !account.read.contains(idKey + ":" + id);
    }

    /** Items 1..3; an item is a tip ("is_tip" 1) until the account has opened it. */
    private JSONObject list(String idKey, String title, Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        JSONArray list = new JSONArray();
        for (int i = 1; i <= ITEMS; i++) {
            list.put(new JSONObject().put(idKey, i).put("title", title + " " + i).put("summary", title + "摘要 " + i)
                    .put("is_tip", unread(account, idKey, i) ? 1 : 0).put("add_time", "2026-12-0" + i));
        }
        return ok(list);
    }

    /** The notices not yet sent to this device, each sent once. */
    private JSONObject pushes(Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= ITEMS; i++) {
            if (pushed.add(p.get("device_id") + ":" + i)) {
                list.put(new JSONObject().put("id", i).put("push_title", "公告 " + i).put("push_desc", "公告摘要 " + i)
                        .put("push_type", "2").put("dst_url", "").put("icon_url", "").put("img_url", "").put("package_name", ""));
            }
        }
        return ok(list);
    }

    private JSONObject detail(String idKey, String title, Map<String, String> p) throws JSONException {
        int id = Integer.parseInt(p.get(idKey));
        if (id < 1 || id > ITEMS) {
            return fail(404, title + "不存在");
        }
        Account account = accounts.get(p.get("uname"));
        if (account != null) {
            account.read.add(idKey + ":" + id);
        }
        return ok(new JSONObject().put("title", title + " " + id).put("content", "<p>" + title + " " + id + " 正文</p>")
                .put("writer", "运营").put("send_time", "2026-12-0" + id).put("add_time", "2026-12-0" + id));
    }

    /** The red points: unread news and notices of the account. */
    private JSONObject tips(Map<String, String> p) throws JSONException {
        Account account = user(p);
        int news = 0;
        int notices = 0;
        for (int i = 1; i <= ITEMS; i++) {
            news += unread(account, "news_id", i) ? 1 : 0;
            notices += unread(account, "notice_id", i) ? 1 : 0;
        }
        return ok(new JSONObject().put("sdk_tip", news + notices > 0 ? 1 : 0).put("news_tip", news > 0 ? 1 : 0)
                .put("notice_tip", notices > 0 ? 1 : 0));
    }

    /** What the account has paid so far. */
    private JSONObject paidAmount(Map<String, String> p) throws JSONException {
        Account account = user(p);
        double amount = 0;
        for (Map<String, String> order : orders.values()) {
            if (account != null && account.token.equals(order.get("access_token")) && "1".equals(order.get("paid"))) {
                amount += Double.parseDouble(order.get("amt"));
            }
        }
        return ok(new JSONObject().put("amount", (int) amount));
    }

    private JSONObject giftList(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        JSONArray open = new JSONArray();
        JSONArray got = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            boolean taken = account != null && account.gifts.contains(i);
            (taken ? got : open).put(new JSONObject().put("gift_id", i).put("title", "礼包 " + i)
                    .put("summary", "礼包内容 " + i).put("is_got", taken ? 1 : 0));
        }
        return ok(new JSONObject().put("data1", open).put("data2", got));
    }

    private JSONObject giftGet(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        if (account == null) {
            return fail(401, "请先登录");
        }
        int gift = Integer.parseInt(p.get("gift_id"));
        if (account.gifts.contains(gift)) {
            return fail(400, "已领取过该礼包");
        }
        account.gifts.add(gift);
        return ok(new JSONObject().put("gift_code", "GIFT" + gift + "-" + account.uid));
    }

    private JSONObject couponList(Map<String, String> p) throws JSONException {
        Account account = user(p);
        JSONArray list = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            boolean received = account != null && account.coupons.contains(i);
            list.put(new JSONObject().put("coupon_id", i).put("game_name", "本游戏").put("coupon_amount", i * 5)
                    .put("coupon_discount", i * 50).put("is_received", received ? 1 : 0).put("is_active", 1)
                    .put("validDayStr", "7天").put("show_type", 1));
        }
        return ok(list);
    }

    /** The coupons this account has claimed; with none, an empty object, which the SDK reads as "none". */
    private JSONObject usableCoupons(Account account) throws JSONException {
        if (account == null || account.coupons.isEmpty()) {
            return ok(new JSONObject());
        }
        JSONArray list = new JSONArray();
        for (int coupon : account.coupons) {
            list.put(new JSONObject().put("coupon_id", String.valueOf(coupon))
                    .put("coupon_name", "满" + coupon * 50 + "减" + coupon * 5).put("coupon_discount", coupon * 5));
        }
        return ok(list);
    }

    private JSONObject couponGet(Map<String, String> p) throws JSONException {
        Account account = accounts.get(p.get("uname"));
        if (account == null) {
            return fail(401, "请先登录");
        }
        int coupon = Integer.parseInt(p.get("coupon_id"));
        if (account.coupons.contains(coupon)) {
            return fail(400, "已领取过该优惠券");
        }
        account.coupons.add(coupon);
        return new JSONObject().put("code", 200).put("msg", "领取成功");
    }

    private static final String[] QUESTIONS = {"如何找回密码", "如何绑定手机", "充值未到账怎么办", "如何实名认证", "账号被盗怎么办"};

    /** The first three questions lead every reply as the fixed ones; then the questions with the keyword, or, with none, the rest. */
    private JSONObject customerList(Map<String, String> p) throws JSONException {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword");
        JSONArray list = new JSONArray();
        for (int i = 0; i < 3; i++) {
            list.put(new JSONObject().put("id", i + 1).put("title", QUESTIONS[i]));
        }
        for (int i = keyword.isEmpty() ? 3 : 0; i < QUESTIONS.length; i++) {
            if (QUESTIONS[i].contains(keyword)) {
                list.put(new JSONObject().put("id", i + 1).put("title", QUESTIONS[i]));
            }
        }
        return ok(list);
    }

    /** The web pages: each calls the SDK's JS bridge, as a real page would. */
    private String page(String path, Map<String, String> p) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3><p>" + p + "</p>"
                + "<button onclick=\"bhWebUtils.payClose()\">关闭</button>"
                + "<button onclick=\"bhWebUtils.enClose()\">返回</button></body></html>";
    }
}
