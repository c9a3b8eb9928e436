// Stand-in for the game's server, for tests and the README's start command only; not the real service.
package com.lz.localgamecbzjc.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small, plain HTTP server answering the app's form POSTs on /miniapp/cbz/cbz.ashx,
 * /webservice/account/UserInfo.ashx and /miniapp/com/vip/vip.ashx, and serving GET /head.png.
 * Questions and word lists come from /server_data.json on the class path; levels, users, VIP
 * and feedback are kept in memory per instance. Every answer is JSON with "status" (0 = success).
 */
public class GameServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 2;
    private static final String BLANK = "(________)";
    private static final List<String> LEVEL_TYPES = Arrays.asList("dc", "xc", "yc", "sc");
    private static final List<String> ZT_TYPES = Arrays.asList("dc", "xc", "yc", "yhcy");

    /** A failed request: answered as {"status":status,"msg":msg}. */
    private static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final Map<String, List<JsonObject>> sets = new HashMap<>();
    private final Map<String, Integer> nextLevels = new HashMap<>();   // "userid|mtype|ftype" -> next level
    private final Map<String, String> usersByCode = new HashMap<>();   // login code -> userid
    private final Map<String, String[]> vips = new HashMap<>();        // userid -> {isvip, expire_date}
    private final List<String> feedbacks = new ArrayList<>();
    private final byte[] headPng;
    private int nextUserId = 1001;
    private int latestVersion = 1;

    private GameServer(int port) throws IOException {
        loadData();
        headPng = makeHeadPng();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port. */
    public static GameServer start() throws IOException {
        return new GameServer(0);
    }

    /** Starts the server on the port in args[0] (default 8086) and keeps running. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        GameServer server = new GameServer(port);
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized void setLatestVersion(int vercode) {
        latestVersion = vercode;
    }

    public synchronized void setVip(String userid, boolean vip, String expireDate) {
        vips.put(userid, new String[]{vip ? "1" : "0", expireDate == null ? "" : expireDate});
    }

    // ---- data -------------------------------------------------------------------------------

    private void loadData() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("/server_data.json");
        if (in == null) {
            throw new IOException("server_data.json not found on the class path");
        }
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (String name : Arrays.asList("mrdc", "dc", "xc", "yc", "sc", "yhcy")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : root.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject());
            }
            sets.put(name, list);
        }
        for (JsonObject r : sets.get("sc")) {   // typos must only replace characters, never marks
            String text = str(r, "zhengwen");
            for (Map.Entry<String, JsonElement> t : r.getAsJsonObject("typos").entrySet()) {
                int i = Integer.parseInt(t.getKey());
                if (i >= text.length() || "，。、？！；：".indexOf(text.charAt(i)) >= 0) {
                    throw new IOException("bad typo position " + i + " in " + str(r, "title"));
                }
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.addProperty(k, str(from, k));
        }
    }

    /** Pinyin syllables of the record's word, one per character. */
    private static String[] syllables(JsonObject r) {
        String[] s = str(r, "pinyin").trim().split("\\s+");
        if (s.length != str(r, "word").length()) {
            throw new IllegalStateException("pinyin does not match word " + str(r, "word"));
        }
        return s;
    }

    /**
     * The word's pinyin, one syllable per character: the "blank" character's syllables become
     * forBlank and the others forOther; a null keeps the syllable itself.
     */
    private static String pinyin(JsonObject r, String forBlank, String forOther) {
        String[] s = syllables(r);
        String word = str(r, "word"), blank = str(r, "blank");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length; i++) {
            String mark = blank.equals(word.substring(i, i + 1)) ? forBlank : forOther;
            sb.append(i > 0 ? " " : "").append(mark == null ? s[i] : mark);
        }
        return sb.toString();
    }

    private static String rightSyllable(JsonObject r) {
        String[] s = syllables(r);
        return s[str(r, "word").indexOf(str(r, "blank"))];
    }

    /** Puts right and wrong into optiona/optionb so that the record's answer letter is right. */
    private static void options(JsonObject q, String right, String wrong, String answer) {
        boolean a = "A".equals(answer);
        q.addProperty("optiona", a ? right : wrong);
        q.addProperty("optionb", a ? wrong : right);
        q.addProperty("answer", a ? "A" : "B");
    }

    /** The question of mtype built from record r; lv is the record's place in its set. */
    private JsonObject question(String mtype, JsonObject r) {
        JsonObject q = ok();
        q.addProperty("tid", str(r, "tid"));
        q.addProperty("lv", String.valueOf(sets.get(mtype).indexOf(r) + 1));
        if (mtype.equals("dc")) {
            q.addProperty("word", str(r, "word"));
            q.addProperty("pinyin", pinyin(r, BLANK, null));
            options(q, rightSyllable(r), str(r, "wrong"), str(r, "answer"));
            copy(r, q, "tishi");
        } else if (mtype.equals("xc")) {
            copy(r, q, "timu", "tishi");
            q.addProperty("answer", str(r, "word"));
        } else if (mtype.equals("yc")) {
            String right = str(r, "right");
            String wrong = right.equals(str(r, "word")) ? str(r, "word2") : str(r, "word");
            copy(r, q, "timu");
            options(q, right, wrong, str(r, "answer"));
            copy(r, q, "tishi");
        } else {
            copy(r, q, "title", "chaodai", "author", "zhengwen");
            char[] timu = str(r, "zhengwen").toCharArray();
            for (Map.Entry<String, JsonElement> t : r.getAsJsonObject("typos").entrySet()) {
                timu[Integer.parseInt(t.getKey())] = t.getValue().getAsString().charAt(0);
            }
            q.addProperty("timu", new String(timu));
        }
        return q;
    }

    /** The word-info view of a record: dc with pinyin and shiyi, the others with word2 and liju. */
    private static JsonObject info(String mtype, JsonObject r) {
        JsonObject o = new JsonObject();
        if (mtype.equals("dc")) {
            copy(r, o, "tid", "word", "pinyin", "shiyi", "bianxi");
        } else {
            copy(r, o, "tid", "word", "word2", "liju", "bianxi");
        }
        return o;
    }

    private JsonObject find(String set, String tid) throws Fail {
        for (JsonObject r : sets.get(set)) {
            if (str(r, "tid").equals(tid)) {
                return r;
            }
        }
        throw new Fail(1, "未找到该题目");
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw text, since URI parses "//miniapp/..." as a host; query dropped, slashes folded.
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            if (path.equals("/head.png") && ex.getRequestMethod().equals("GET")) {
                send(ex, 200, "image/png", headPng);
                return;
            }
            if (!path.endsWith(".ashx")) {
                sendJson(ex, 404, fail(404, "接口不存在"));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 405, fail(405, "请使用 POST 请求"));
                return;
            }
            Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + http.getAddress().getPort();
            }
            JsonObject answer;
            synchronized (this) {
                try {
                    answer = dispatch(path, form, host);
                } catch (Fail f) {
                    answer = fail(f.status, f.getMessage());
                }
            }
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            sendJson(ex, 500, fail(500, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String path, Map<String, String> form, String host) throws Fail {
        String action = need(form, "action");
        String userid = need(form, "userid");
        if (!userid.matches("\\d+")) {
            throw new Fail(1, "用户参数错误");
        }
        if (path.equals("/miniapp/cbz/cbz.ashx")) {
            return cbz(action, userid, form, host);
        } else if (path.equals("/webservice/account/UserInfo.ashx")) {
            return account(action, userid, form, host);
        } else if (path.equals("/miniapp/com/vip/vip.ashx") && action.equals("getUserVipInfo")) {
            loggedIn(userid);
            String[] v = vips.containsKey(userid) ? vips.get(userid) : new String[]{"0", ""};
            JsonObject o = ok();
            o.addProperty("isvip", v[0]);
            o.addProperty("expire_date", v[1]);
            return o;
        }
        throw new Fail(1, "未知的请求");
    }

    private JsonObject cbz(String action, String userid, Map<String, String> form, String host) throws Fail {
        if (action.startsWith("queryCurLevel_")) {
            String mtype = action.substring("queryCurLevel_".length());
            if (!LEVEL_TYPES.contains(mtype)) {
                throw new Fail(1, "未知的请求");
            }
            String ftype = mtype.equals("sc") && !form.containsKey("ftype") ? "1" : need(form, "ftype");
            String tid = need(form, "tid");
            if (!tid.equals("0")) {
                return question(mtype, find(mtype, tid));
            }
            List<JsonObject> set = sets.get(mtype);
            int next = nextLevel(userid, mtype, ftype);
            if (next > set.size()) {
                throw new Fail(100, "已通关");
            }
            return question(mtype, set.get(next - 1));
        }
        switch (action) {
            case "queryMrDc": {
                JsonArray items = new JsonArray();
                for (JsonObject r : sets.get("mrdc")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("word", str(r, "word"));
                    o.addProperty("pinyin", pinyin(r, null, "_"));
                    copy(r, o, "shiyi", "bianxi");
                    items.add(o);
                }
                JsonObject o = ok();
                o.add("items", items);
                return o;
            }
            case "updateUserLevel": {
                String mtype = levelType(form), ftype = need(form, "ftype");
                int level = number(need(form, "level"));
                if (level < 1 || level > sets.get(mtype).size()) {
                    throw new Fail(1, "关卡参数错误");
                }
                int next = Math.max(nextLevel(userid, mtype, ftype), level + 1);
                nextLevels.put(userid + "|" + mtype + "|" + ftype, next);
                JsonObject o = ok();
                o.addProperty("next_level", next);
                return o;
            }
            case "resetUserLevel": {
                String mtype = levelType(form), ftype = need(form, "ftype");
                nextLevels.remove(userid + "|" + mtype + "|" + ftype);
                return ok();
            }
            case "queryZtWordList": {
                String mtype = ztType(form);
                int pageno = number(need(form, "pageno"));
                if (pageno < 1) {
                    throw new Fail(1, "页码参数错误");
                }
                List<JsonObject> set = sets.get(mtype);
                JsonArray items = new JsonArray();
                for (int i = (pageno - 1) * PAGE_SIZE; i < Math.min(set.size(), pageno * PAGE_SIZE); i++) {
                    items.add(info(mtype, set.get(i)));
                }
                JsonObject o = ok();
                o.add("items", items);
                return o;
            }
            case "queryZtWordTotal": {
                int size = sets.get(ztType(form)).size();
                JsonObject o = ok();
                o.addProperty("total_page", (size + PAGE_SIZE - 1) / PAGE_SIZE);
                return o;
            }
            case "queryZtWordInfo": {
                String mtype = ztType(form);
                JsonObject o = info(mtype, find(mtype, need(form, "tid")));
                o.addProperty("status", 0);
                return o;
            }
            case "addFeedback": {
                String content = form.containsKey("content") ? form.get("content").trim() : "";
                if (content.isEmpty()) {
                    throw new Fail(1, "反馈内容不能为空");
                }
                feedbacks.add(content);
                return ok();
            }
            case "queryVersion": {
                JsonObject o = ok();
                o.addProperty("vercode", latestVersion);
                o.addProperty("vername", "1.0." + latestVersion);
                o.addProperty("url", "http://" + host + "/app.apk");
                return o;
            }
            default:
                throw new Fail(1, "未知的请求");
        }
    }

    private JsonObject account(String action, String userid, Map<String, String> form, String host) throws Fail {
        if (action.equals("wxLogin")) {
            String code = form.containsKey("code") ? form.get("code").trim() : "";
            if (code.isEmpty()) {
                throw new Fail(1, "登录失败");
            }
            String id = usersByCode.get(code);
            if (id == null) {
                id = String.valueOf(nextUserId++);
                usersByCode.put(code, id);
            }
            JsonObject o = userInfo(id, host);
            o.addProperty("userid", id);
            return o;
        } else if (action.equals("getUserInfo")) {
            loggedIn(userid);
            return userInfo(userid, host);
        }
        throw new Fail(1, "未知的请求");
    }

    private JsonObject userInfo(String userid, String host) {
        JsonObject o = ok();
        try {
            o.addProperty("headurl", URLEncoder.encode("http://" + host + "/head.png", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("nickname", "微信用户" + userid);
        return o;
    }

    // ---- helpers ----------------------------------------------------------------------------

    private int nextLevel(String userid, String mtype, String ftype) {
        Integer next = nextLevels.get(userid + "|" + mtype + "|" + ftype);
        return next == null ? 1 : next;
    }

    private static void loggedIn(String userid) throws Fail {
        if (userid.equals("0")) {
            throw new Fail(1, "请先登录");
        }
    }

    private static String need(Map<String, String> form, String key) throws Fail {
        String v = form.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(1, "缺少参数：" + key);
        }
        return v.trim();
    }

    private static int number(String s) throws Fail {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数格式错误：" + s);
        }
    }

    private static String levelType(Map<String, String> form) throws Fail {
        String mtype = need(form, "mtype");
        if (!LEVEL_TYPES.contains(mtype)) {
            throw new Fail(1, "未知的题目类型");
        }
        return mtype;
    }

    private static String ztType(Map<String, String> form) throws Fail {
        String mtype = need(form, "mtype");
        if (!ZT_TYPES.contains(mtype)) {
            throw new Fail(1, "未知的专题类型");
        }
        return mtype;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        return o;
    }

    private static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** An 8x8 avatar: a green square with a lighter centre. */
    private static byte[] makeHeadPng() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                boolean centre = x >= 2 && x < 6 && y >= 2 && y < 6;
                img.setRGB(x, y, centre ? 0xA5D6A7 : 0x2E7D32);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
