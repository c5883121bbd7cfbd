/*
 * Stand-in for the app's own server and for the two translation web services it calls (Baidu
 * general translate, Microsoft Translator), none of which can be reached here: a small JDK HTTP
 * server keeping users, SMS codes and orders in memory. Switches, pay plans, share link and update
 * come from data.json beside this file; translations come from WordList. SMS stand-in: a code is
 * written to the log (System.out), not sent. WeChat sign-in stand-in: a login code names the WeChat
 * identity. Billing stand-in: orders are made but never paid and the trial grants nothing; only a
 * test's own call to makeVip makes a user VIP.
 */
package com.talrito.fanyi.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class StubServer {
    /** The Baidu app id and secret this server holds: the same values as Http.getBDTransResult's. */
    static final String BAIDU_APPID = "YOUR_BAIDU_APP_ID", BAIDU_SECRET = "YOUR_BAIDU_SECRET_KEY";

    private static final Gson GSON = new Gson();
    /** data.json: the plans, switches and share and update replies. */
    public static final JsonObject DATA = load();
    /** Switch key -> sw_state, from data.json; unknown keys are off ("0"). */
    public static final Map<String, String> switches = new ConcurrentHashMap<>(
            GSON.<Map<String, String>>fromJson(DATA.get("switches"), new TypeToken<Map<String, String>>() { }.getType()));
    /** The path of every request, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Orders made by getOrder (order_no, uid, productId, payType, paid "0"). */
    public static final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());
    /** Feedback sent by users (uid, content). */
    public static final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> devices = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static int lastUid = 10000;
    private static HttpServer server;

    static class User {
        String uid, avatar = "", is_vip = "0", tel = "", nickname = "", vip_time = "", is_weixin = "1", is_tel = "1";
        transient String wechat;
    }

    /** Starts the server once (port 0: any free port) and answers its base URL. */
    public static synchronized String start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** For tests: makes the user VIP, as a paid order would. */
    public static synchronized void makeVip(String uid) {
        users.get(uid).is_vip = "1";
        users.get(uid).vip_time = "2099-12-31到期";
    }

    /** For tests: the SMS code last sent to the phone and not used yet. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().substring(1), body = read(ex.getRequestBody());
            calls.add(path);
            Map<String, String> p = params(uri.getRawQuery());
            if (!path.equals("translate")) {
                p.putAll(params(body));
            }
            Object reply = answer(path, p, ex.getRequestHeaders().getFirst("uid"), body);
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static synchronized Object answer(String path, Map<String, String> p, String uid, String body) {
        User u = users.get(uid);
        String phone = p.get("phone");
        switch (path) {
            case "createApp":
                return ok(keys(u != null ? u : newUser()));
            case "createAppNew":
                // The same device ids give the same user; a known uid keeps its user and takes the ids.
                String device = p.get("imei") + "|" + p.get("imsi") + "|" + p.get("androidId") + "|" + p.get("serial");
                u = u != null ? u : users.get(devices.get(device));
                u = u != null ? u : newUser();
                devices.put(device, u.uid);
                return ok(keys(u));
            case "getSwitch":
                return ok(map("sw_state", switches.getOrDefault(p.get("key"), "0")));
            case "payListModel":
                JsonObject page = DATA.getAsJsonObject("pay_list").deepCopy();
                page.addProperty("pay_page", p.get("type"));
                return ok(page);
            case "getShareUrl":
            case "getUpdateApp":
                return ok(DATA.get(path));
            case "sendCode":
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                System.out.println("StubServer SMS to " + phone + ": 您的验证码是 " + codes.get(phone));
                return ok(null);
            case "api/trans/vip/translate":
                return baidu(p);
            case "translate":
                return microsoft(p, body);
        }
        if (u == null) {
            return fail("用户不存在");
        }
        User to;
        switch (path) {
            case "getUserInfo":
                return ok(u);
            case "phoneCodeLogin":
                if (p.get("code") == null || !p.get("code").equals(codes.get(phone))) {
                    return fail("验证码错误");
                }
                codes.remove(phone);
                // then signs in as phoneLogin does
            case "phoneLogin":
                // The phone's user if there is one, else the phone is bound to this user (or to a new one).
                to = find(x -> x.tel.equals(phone));
                if (to == null) {
                    to = u.tel.isEmpty() ? u : newUser();
                    to.tel = phone;
                    to.is_tel = "2";
                }
                return signIn(u, to);
            case "weChatLogin":
                to = find(x -> p.get("code").equals(x.wechat));
                if (to == null) {
                    to = u.wechat == null ? u : newUser();
                    to.wechat = p.get("code");
                    to.is_weixin = "2";
                    to.nickname = "微信用户";
                }
                return signIn(u, to);
            case "getUninstallUser":
                users.remove(u.uid);
                // then hands the device a new user as logout does
            case "logout":
                return signIn(u, newUser());
            case "feedback":
                feedback.add(map("uid", u.uid, "content", p.get("content")));
                return ok(null);
            case "vipShiYong":
                return ok(map("is_vip", u.is_vip));
            case "getOrder":
                String no = "NO" + System.currentTimeMillis() + orders.size();
                orders.add(map("order_no", no, "uid", u.uid, "productId", p.get("productId"), "payType", p.get("payType"), "paid", "0"));
                String nonce = Long.toHexString(random.nextLong());
                return ok(map("appid", "wx_stub_app", "partnerid", "stub_partner", "prepayid", no, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", "" + System.currentTimeMillis() / 1000, "sign", md5(no + nonce),
                        "mweb_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pay?order_no=" + no));
        }
        return null;
    }

    private static Object baidu(Map<String, String> p) {
        String q = p.get("q"), from = p.get("from"), to = p.get("to");
        if (!BAIDU_APPID.equals(p.get("appid")) || !md5(BAIDU_APPID + q + p.get("salt") + BAIDU_SECRET).equals(p.get("sign"))) {
            return map("error_code", "54001", "error_msg", "Invalid Sign");
        }
        List<Object> results = new ArrayList<>();
        for (String line : q.split("\n")) {
            results.add(map("src", line, "dst", WordList.translate(line, from, to)));
        }
        return map("from", from, "to", to, "trans_result", results);
    }

    private static Object microsoft(Map<String, String> p, String body) {
        List<Object> results = new ArrayList<>();
        for (JsonElement e : GSON.fromJson(body, JsonArray.class)) {
            String text = WordList.translate(e.getAsJsonObject().get("Text").getAsString(), p.get("from"), p.get("to"));
            results.add(map("translations", Collections.singletonList(map("text", text, "to", p.get("to")))));
        }
        return results;
    }

    private static User newUser() {
        User u = new User();
        u.uid = String.valueOf(++lastUid);
        users.put(u.uid, u);
        return u;
    }

    private static User find(Predicate<User> test) {
        for (User x : users.values()) {
            if (test.test(x)) {
                return x;
            }
        }
        return null;
    }

    /** The device of user from now belongs to user to. */
    private static Object signIn(User from, User to) {
        devices.replaceAll((device, uid) -> uid.equals(from.uid) ? to.uid : uid);
        return ok(keys(to));
    }

    private static Map<String, Object> keys(User u) {
        return map("uid", u.uid, "input_speech_key", "stub:text:key", "video_speech_key", "stub:video:key", "region", "eastasia");
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", "ok", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 400, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String s) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject load() {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
