/*
 * Answers the SDK's HTTP calls from state held in memory: accounts by name, sessions by id,
 * small-account owners, sent codes and tokens, gift packs and role reports. handle merges the
 * query string and the form body into one map. Then, under the object's lock, it sends /api/ paths
 * to api by the bare script name and every other path to base by ct and ac; a null result becomes
 * a 404 and any RuntimeException becomes a code 5 refusal. base answers reg/email_code without a
 * session, while every account/ route and login/success need a sessionid, which only small_login
 * creates. Registration by name, phone or guest goes through register, which takes uids from
 * nextUid, the same counter small accounts draw on. Codes are six random digits printed to
 * standard output and readable through sentCode, and reg_phone needs both the token from reg_code
 * and the matching code.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the SDK's sign-in and billing back end, which cannot be had here. A small in-memory
 * HTTP server on this machine: the JVM's proxy setting (http.proxyHost/http.proxyPort) sends the
 * SDK's own addresses to it, and it answers by path (/api/NAME.php) or, on the base address that
 * login.php hands out, by the query's ct and ac. Billing answers unpaid: orders exist only where a
 * caller of addOrder puts them.
 */
public class SdkBackend {

    /** The base address login.php hands out; proxied here like the API host. */
    public static final String BASE = "http://sdk.standin.example";

    public static class Account {
        public String name, password, uid, phone = "", email = "", nickname = "", realName = "", idcard = "";
        public boolean guest;
        final List<Map<String, Object>> smalls = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        final Map<String, String> cards = new LinkedHashMap<String, String>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
    private final Map<String, String> smallOwners = new LinkedHashMap<String, String>();
    private final Map<String, String> sentCodes = new LinkedHashMap<String, String>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
    private final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    private final Random random = new Random();
    private int nextUid = 1000;
    private HttpServer server;

    public SdkBackend() {
        addGift("新手礼包", "金币x100", "1");
        addGift("黄金礼包", "钻石x20", "2");
        addGift("公会礼包", "体力x50", "3");
    }

    /** Starts on a free loopback port and returns it. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** An account as if registered by name. */
    public synchronized Account addAccount(String name, String password) {
        register(name, password, false, "");
        return accounts.get(name);
    }

    /** The code last "texted" or "mailed" to a phone number or e-mail address. */
    public synchronized String sentCode(String address) {
        return sentCodes.get(address);
    }

    /** The role reports received, each with its fields. */
    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<Map<String, String>>(roles);
    }

    /** A paid order: only a test's own call makes one. */
    public synchronized void addOrder(String userName, String money, String payTime, String payment) {
        accounts.get(userName).orders.add(obj("money", money, "pay_time", payTime, "payment", payment));
    }

    private void addGift(String name, String content, String style) {
        gifts.add(obj("id", String.valueOf(gifts.size() + 1), "gname", name, "content", content,
                "start_time", "2026-01-01", "end_time", "2027-12-31", "cardname", "兑换码", "style", style));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> p = new LinkedHashMap<String, String>();
        parse(uri.getRawQuery(), p);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = uri.getPath();
        Map<String, Object> answer;
        synchronized (this) {
            try {
                answer = path.startsWith("/api/")
                        ? api(path.substring(5).replace(".php", ""), p)
                        : base(p.get("ct") + "/" + (p.containsKey("ac") ? p.get("ac") : ""), p);
            } catch (RuntimeException e) {
                answer = refuse("5", "参数错误");
            }
        }
        byte[] body = (answer == null ? "not found" : json(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> api(String name, Map<String, String> p) {
        Account account;
        switch (name) {
            case "login":
                return obj("code", "1", "url", BASE);
            case "sdk_login":
                account = accounts.get(p.get("user_name"));
                if (account == null) return obj("code", "2", "data", "账号不存在");
                if (!account.password.equals(p.get("password"))) return obj("code", "0", "data", "密码错误");
                return obj("code", "1", "data", obj("uid", account.uid, "username", account.name));
            case "reg_username":
                return register(p.get("user_name"), p.get("passwd"), false, "");
            case "reg_code":
                if (byPhone(p.get("phone")) != null) return refuse("2", "该手机号已注册");
                return obj("code", "1", "success", sendWithToken(p.get("phone")));
            case "reg_phone":
                String phone = p.get("phone");
                if (!phone.equals(tokens.get(p.get("sessionid"))) || !p.get("code").equals(sentCodes.get(phone))) {
                    return refuse("2", "验证码错误");
                }
                return register(phone, p.get("passwd"), false, phone);
            case "reg_shiwan":
                return register("guest" + (nextUid + 1), String.valueOf(100000 + random.nextInt(900000)), true, "");
            case "small_list":
                account = byUid(p.get("uid"));
                return account == null ? refuse("2", "账号不存在") : obj("code", "1", "list", account.smalls);
            case "small_add":
                account = byUid(p.get("uid"));
                String smallName = p.get("user_name");
                if (account == null) return refuse("4", "账号不存在");
                if (smallName == null || smallName.isEmpty()) return refuse("2", "小号名不能为空");
                for (Map<String, Object> small : account.smalls) {
                    if (smallName.equals(small.get("user_name"))) return refuse("3", "小号已存在");
                }
                String smallUid = String.valueOf(++nextUid);
                smallOwners.put(smallUid, account.uid);
                account.smalls.add(obj("uid", smallUid, "user_name", smallName));
                return obj("code", "1", "message", "添加成功");
            case "small_login":
                account = byUid(smallOwners.get(p.get("small_uid")));
                if (account == null) return refuse("0", "小号不存在");
                String session = Long.toHexString(random.nextLong());
                sessions.put(session, account);
                return obj("code", "1", "data", obj("sessionid", session, "uid", p.get("small_uid")));
            case "role":
                if (p.get("uid") == null || p.get("uid").isEmpty()) return refuse("2", "角色信息不完整");
                roles.add(p);
                return obj("code", "1", "message", "上传成功");
            case "repwd_code":
                return byPhone(p.get("phone")) == null ? refuse("0", "该手机号未绑定账号") : obj("code", "1", "codes", send(p.get("phone")));
            case "repwd":
                account = byPhone(p.get("phone"));
                if (account == null) return refuse("2", "该手机号未绑定账号");
                account.password = p.get("passwd");
                return obj("code", "1", "success", "密码修改成功");
            default:
                return null;
        }
    }

    private Map<String, Object> base(String route, Map<String, String> p) {
        if (route.equals("reg/email_code")) return obj("code", "1", "success", sendWithToken(p.get("email")));
        if (!route.startsWith("account/") && !route.equals("login/success")) return null;
        Account account = sessions.get(p.get("sessionid"));
        if (account == null) return refuse("0", "登录已失效");
        if (route.equals("login/success")) return obj("code", "1");
        switch (route) {
            case "account/":
                return obj("code", "1", "data", obj("coin", "0", "pet_name", account.nickname, "user_name", account.name,
                        "shiwan", flag(account.guest), "idcard_verify", flag(!account.idcard.isEmpty()),
                        "email_verify", flag(!account.email.isEmpty()), "mobile_verify", flag(!account.phone.isEmpty()),
                        "name", account.realName, "idcard", account.idcard, "mobile", account.phone, "vip", obj("level", "0")));
            case "account/edit_account":
                if (p.containsKey("pet_name")) {
                    account.nickname = p.get("pet_name");
                } else {
                    account.realName = p.get("name");
                    account.idcard = p.get("idcard");
                }
                return obj("code", "1", "message", "修改成功");
            case "account/edit_u":
                if (accounts.containsKey(p.get("user_name"))) return refuse("2", "用户名已存在");
                accounts.remove(account.name);
                account.name = p.get("user_name");
                account.password = p.get("passwd");
                account.guest = false;
                accounts.put(account.name, account);
                return obj("code", "1", "message", "设置成功");
            case "account/edit_passwd":
                if (!account.password.equals(p.get("old_passwd"))) return refuse("0", "原密码错误");
                if (!p.get("passwd").equals(p.get("re_passwd"))) return refuse("0", "两次密码不一致");
                if (p.get("passwd").isEmpty()) return refuse("3", "账号或密码为空");
                account.password = p.get("passwd");
                return obj("code", "1", "message", "修改成功");
            case "account/yanzheng_pwd":
                return obj("code", flag(account.password.equals(p.get("passwd"))));
            case "account/sendsms":
                return obj("code", "1", "success", obj("codes", send(p.get("phone"))));
            case "account/bind_phone":
                if (byPhone(p.get("phone")) != null) return refuse("2", "该手机号已被绑定");
                account.phone = p.get("phone");
                return obj("code", "1", "success", "绑定成功");
            case "account/huanbang":
                if (!account.phone.equals(p.get("phone"))) return refuse("0", "原手机号不符");
                account.phone = p.get("new_phone");
                return obj("code", "1", "message", "更换成功");
            case "account/lb":
                return obj("code", "1", "data", gifts);
            case "account/get_lb":
                String id = p.get("lb_id");
                if (id == null || Integer.parseInt(id) < 1 || Integer.parseInt(id) > gifts.size()) return refuse("0", "礼包不存在");
                if (account.cards.containsKey(id)) return refuse("2", "已领取过该礼包");
                account.cards.put(id, id + "-" + Long.toHexString(random.nextLong()).toUpperCase());
                return obj("code", "1", "message", "领取成功", "cord_no", account.cards.get(id));
            case "account/pay":
                return account.orders.isEmpty() ? refuse("0", "暂无记录") : obj("code", "1", "order", account.orders);
            default:
                return null;
        }
    }

    private Map<String, Object> register(String name, String password, boolean guest, String phone) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) return refuse("3", "账号或密码为空");
        if (accounts.containsKey(name)) return refuse("2", "该账号已存在");
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.uid = String.valueOf(++nextUid);
        account.guest = guest;
        account.phone = phone;
        accounts.put(name, account);
        return obj("code", "1", "message", "注册成功", "data", obj("user_name", name, "password", password));
    }

    /** Keeps a new six-digit code for the address and prints it as the "text" or "mail". */
    private String send(String address) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sentCodes.put(address, code);
        System.out.println("[stand-in] code for " + address + ": " + code);
        return code;
    }

    /** Sends a code that the caller does not see: the answer holds a token the register call hands back. */
    private String sendWithToken(String address) {
        send(address);
        String token = Long.toHexString(random.nextLong());
        tokens.put(token, address);
        return token;
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) return account;
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!account.phone.isEmpty() && account.phone.equals(phone)) return account;
        }
        return null;
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static Map<String, Object> refuse(String code, String message) {
        return obj("code", code, "message", message, "success", message);
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value == null) return "null";
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
