/*
 * Stand-in for the app's API server (not the real one, which cannot be had here): a small HTTP
 * server on 127.0.0.1 doing the real work of every endpoint the app calls, on the in-memory state
 * of StandInData. Tests start it in-process with start(); main runs it on its own.
 */
package com.welrozo.hss.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrozo.hss.standin.StandInData.Article;
import com.welrozo.hss.standin.StandInData.Chat;
import com.welrozo.hss.standin.StandInData.Comment;
import com.welrozo.hss.standin.StandInData.Faq;
import com.welrozo.hss.standin.StandInData.Help;
import com.welrozo.hss.standin.StandInData.Notice;
import com.welrozo.hss.standin.StandInData.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private static final int PAGE_SIZE = 10;
    private static final int APK_SIZE = 300 * 1024;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static ExecutorService executor;
    private static StandInData data;

    /** A reply other than success: the envelope's code and message. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts a fresh stand-in (seed state) on a free port; returns its base URL ending "/". */
    public static synchronized String start() {
        return start(0);
    }

    private static synchronized String start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cannot listen", e);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = StandInData.load(base, now());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", ApiStandIn::handle);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized StandInData data() {
        return data;
    }

    /** Runs the stand-in on its own: port from args[0] (default 8080), until killed. */
    public static void main(String[] args) throws InterruptedException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in running at " + base);
        Thread.currentThread().join();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("uploads/") || path.startsWith("pages/") || path.startsWith("download/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Map<String, String> p = params(ex, body);
                checkSign(p);
                Object result;
                synchronized (data) {
                    result = api(path, p, ex.getRequestHeaders().getFirst("token"));
                }
                reply.put("code", 200);
                reply.put("message", "成功");
                reply.put("data", result);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string and body (form or multipart) params; a multipart file part goes in as "\0file". */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(new String(body, StandardCharsets.ISO_8859_1), m.group(1), p);
            }
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(400, "参数错误");
        }
    }

    /** Parts of a multipart body (read as ISO-8859-1 so bytes stay bytes). */
    private static void multipart(String body, String boundary, Map<String, String> p) {
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher n = name.matcher(headers);
            if (!n.find()) {
                continue;
            }
            Matcher f = file.matcher(headers);
            if (f.find()) {
                p.put("\0" + n.group(1), content);
                p.put("\0" + n.group(1) + ".name", f.group(1));
            } else {
                p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The app's rule (HssUtil.getSign) over every other param sorted by key. */
    private static void checkSign(Map<String, String> p) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().startsWith("\0")) {
                content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String middle = md5(content.toString()).substring(5, 30);
        if (!p.containsKey("timestamp") || !md5("HSS-API_" + middle).equals(p.get("sign"))) {
            throw new Fail(403, "签名错误");
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "text/html; charset=utf-8";
        synchronized (data) {
            if (path.startsWith("uploads/")) {
                bytes = data.uploads.get(path.substring(8));
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
                        ? "image/jpeg" : "application/octet-stream";
            } else if (path.equals("download/hss-" + data.version.version + ".apk")) {
                bytes = new byte[APK_SIZE];
                new java.util.Random(APK_SIZE).nextBytes(bytes);
                type = "application/vnd.android.package-archive";
            } else {
                String html = pageHtml(path);
                bytes = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** pages/article-ID.html, pages/faq-ID.html, pages/notice-ID.html, made from the data. */
    private static String pageHtml(String path) {
        Matcher m = Pattern.compile("pages/(article|faq|notice)-(\\d+)\\.html").matcher(path);
        if (!m.matches()) {
            return null;
        }
        String title = null;
        String text = null;
        String image = null;
        if (m.group(1).equals("article") && data.article(m.group(2)) != null) {
            Article a = data.article(m.group(2));
            title = a.title;
            text = a.content;
            image = a.covers_url;
        }
        for (Faq f : data.faq) {
            if (m.group(1).equals("faq") && String.valueOf(f.id).equals(m.group(2))) {
                title = f.title;
                text = f.answer;
            }
        }
        for (Notice n : data.notices) {
            if (m.group(1).equals("notice") && String.valueOf(n.id).equals(m.group(2))) {
                title = n.title;
                text = n.content;
            }
        }
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + (image == null ? "" : "<img src=\"" + esc(image) + "\" width=\"100%\">")
                + "<p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- API

    private static Object api(String path, Map<String, String> p, String token) {
        Integer uid = token == null ? null : data.tokens.get(token);
        User me = uid == null ? null : data.user(uid);
        switch (path) {
            case "common/member/login":
                return login(p);
            case "common/code/send":
                return sendCode(p);
            case "common/member/register":
                return register(p);
            case "common/member/reset-password":
                return resetPassword(p);
            case "v1/home/version":
                return map("version", data.version.version, "download", data.base + "download/hss-"
                        + data.version.version + ".apk", "is_force", data.version.is_force,
                        "description", data.version.description);
            case "v1/home/index":
                return homeIndex(me);
            case "v1/home/unread":
                return unread(me);
            case "v1/article/list":
                return articleList(p, me);
            case "v1/article/search":
                return search(p, me);
            case "v1/article/detail": {
                Article a = article(p.get("id"));
                if (a.is_guest_show != 1) {
                    need(me);
                }
                return article(a, me);
            }
            case "v1/article/hotword":
                return data.hot_words;
            case "v1/article/share": {
                // The settings screen shares the app itself: the app sends relation_id "null".
                if (!"null".equals(p.get("relation_id"))) {
                    article(p.get("relation_id"));
                }
                data.shares.add(record(p, me));
                return null;
            }
            case "v1/comment/list":
                return commentList(p);
            case "v1/talking/question":
                return question();
            default:
                if (path.startsWith("v1/")) {
                    need(me);
                }
        }
        // From here on every endpoint has a user.
        switch (path) {
            case "v1/user/detail":
                return userData(me, token);
            case "v1/user/create":
                return userCreate(p, me);
            case "v1/user/update":
                me.verify.clear();
                me.verify.putAll(p);
                me.verify.remove("sign");
                me.verify.remove("timestamp");
                me.email = p.get("email") == null ? me.email : p.get("email");
                me.school = p.get("school") == null ? me.school : p.get("school");
                me.status = 0;
                return null;
            case "v1/user/add-collect": {
                Article a = article(p.get("relation_id"));
                boolean had = me.collects.remove(a.id);
                if (!had) {
                    me.collects.add(0, a.id);
                }
                return map("collect", had ? 0 : 1);
            }
            case "v1/user/collect": {
                int type = num(p, "type", 0);
                List<Article> list = new ArrayList<>();
                for (String id : me.collects) {
                    Article a = data.article(id);
                    if (a != null && a.type == type) {
                        list.add(a);
                    }
                }
                return page(list, p, a -> article(a, me), false);
            }
            case "v1/article/praise":
                return praise(p, me);
            case "v1/article/email": {
                Article a = article(p.get("id"));
                if (empty(me.email)) {
                    throw new Fail(400, "请先在个人信息中填写邮箱");
                }
                Map<String, String> r = record(p, me);
                r.put("email", me.email);
                r.put("article_id", a.id);
                data.emails.add(r);
                return null;
            }
            case "v1/comment/create":
                return commentCreate(p, me);
            case "v1/help/create":
                return helpCreate(p, me);
            case "v1/help/user": {
                List<Help> list = new ArrayList<>();
                for (Help h : data.help) {
                    if (h.user_id == me.id) {
                        list.add(h);
                    }
                }
                list.sort(Comparator.comparingLong((Help h) -> h.created_at).thenComparing(h -> Integer.parseInt(h.id))
                        .reversed());
                return page(list, p, ApiStandIn::help, false);
            }
            case "v1/help/detail":
                return help(myHelp(p, me));
            case "v1/help/comment":
                return helpComment(p, me);
            case "v1/feed-back/create": {
                if (empty(p.get("content"))) {
                    throw new Fail(400, "反馈内容不能为空");
                }
                data.feedbacks.add(record(p, me));
                return null;
            }
            case "v1/talking/send":
                return talkingSend(p, me);
            case "v1/talking/list": {
                long lastId = num(p, "last_id", 0);
                List<Object> list = new ArrayList<>();
                for (Chat c : data.chat) {
                    if (c.user_id == me.id && c.id > lastId) {
                        list.add(chat(c));
                    }
                }
                return list;
            }
            case "v1/upload/image":
                return upload(p);
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private static void need(User me) {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        try {
            return empty(v) ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + key);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The request params (without sign) and the user, as a record for tests. */
    private static Map<String, String> record(Map<String, String> p, User me) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.remove("sign");
        r.put("user_id", me == null ? "" : String.valueOf(me.id));
        return r;
    }

    /** One page of PAGE_SIZE: {total, page_size, list}. */
    private static <T> Map<String, Object> page(List<T> all, Map<String, String> p, Function<T, Object> view,
                                                boolean totalAsString) {
        int page = Math.max(1, num(p, "page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(view.apply(all.get(i)));
        }
        return map("total", totalAsString ? (Object) String.valueOf(all.size()) : all.size(), "page_size", PAGE_SIZE,
                "list", list);
    }

    // ---------------------------------------------------------------- accounts

    private static Object login(Map<String, String> p) {
        User u = data.user(String.valueOf(p.get("mobile")));
        if (u == null) {
            throw new Fail(400, "该手机号未注册");
        }
        if (!u.password.equals(p.get("password"))) {
            throw new Fail(400, "密码错误");
        }
        return userData(u, newToken(u));
    }

    private static String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.tokens.put(token, u.id);
        return token;
    }

    private static Object userData(User u, String token) {
        return map("userinfo", map("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender,
                "birthday", u.birthday, "email", u.email, "school", u.school, "number", u.number, "status", u.status),
                "mobile", u.mobile, "token", token);
    }

    private static Object sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        int type = num(p, "type", 0);
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        if (type == 1 && data.user(mobile) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        if ((type == 3 || type == 4) && data.user(mobile) == null) {
            throw new Fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        data.codes.put(mobile, new String[]{code, String.valueOf(type)});
        data.lastCodes.put(mobile, code);
        System.out.println("[短信] " + mobile + " 验证码 " + code);
        return null;
    }

    /** Uses up the number's code when it matches and was issued for one of the types. */
    private static void useCode(Map<String, String> p, String... types) {
        String[] c = data.codes.get(p.get("mobile"));
        if (c == null || !c[0].equals(p.get("code")) || !Arrays.asList(types).contains(c[1])) {
            throw new Fail(400, "验证码错误");
        }
        data.codes.remove(p.get("mobile"));
    }

    private static Object register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (data.user(String.valueOf(mobile)) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        if (empty(p.get("password"))) {
            throw new Fail(400, "请输入密码");
        }
        useCode(p, "1");
        User u = new User();
        for (User x : data.users) {
            u.id = Math.max(u.id, x.id + 1);
        }
        u.mobile = mobile;
        u.password = p.get("password");
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.avatar = "";
        u.email = "";
        u.school = "";
        u.number = "HSS" + (10000 + u.id);
        u.status = -1;
        u.created_at = now();
        data.users.add(u);
        return userData(u, newToken(u));
    }

    private static Object resetPassword(Map<String, String> p) {
        User u = data.user(String.valueOf(p.get("mobile")));
        if (u == null) {
            throw new Fail(400, "该手机号未注册");
        }
        if (empty(p.get("password"))) {
            throw new Fail(400, "请输入密码");
        }
        useCode(p, "3", "4");
        u.password = p.get("password");
        return null;
    }

    private static Object userCreate(Map<String, String> p, User me) {
        me.nickname = p.containsKey("nickname") ? p.get("nickname") : me.nickname;
        me.avatar = p.containsKey("avatar") ? p.get("avatar") : me.avatar;
        me.email = p.containsKey("email") ? p.get("email") : me.email;
        me.gender = num(p, "gender", me.gender);
        try {
            me.birthday = empty(p.get("birthday")) ? me.birthday : Long.parseLong(p.get("birthday").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：birthday");
        }
        return null;
    }

    // ---------------------------------------------------------------- articles

    private static Article article(String id) {
        Article a = id == null ? null : data.article(id);
        if (a == null) {
            throw new Fail(404, "文章不存在");
        }
        return a;
    }

    private static Object article(Article a, User me) {
        Integer praise = me == null ? null : me.praise.get(a.id);
        return map("id", a.id, "title", a.title, "description", a.description, "covers_url", a.covers_url,
                "link", a.link, "url", a.url, "type", a.type, "label", a.label, "mark", a.mark,
                "created_at", a.created_at, "landingpage", a.landingpage, "is_guest_show", a.is_guest_show,
                "praise", praise == null ? 0 : praise, "praise_num", String.valueOf(a.praise_num),
                "trample_num", String.valueOf(a.trample_num), "is_share", a.is_share,
                "collect", me != null && me.collects.contains(a.id) ? 1 : 0);
    }

    /** Articles passing the filter, newest first. */
    private static List<Article> articles(Predicate<Article> filter) {
        List<Article> list = new ArrayList<>();
        for (Article a : data.articles) {
            if (filter.test(a)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Article a) -> a.created_at).thenComparing(a -> Integer.parseInt(a.id))
                .reversed());
        return list;
    }

    private static List<Object> views(List<Article> list, int max, User me) {
        List<Object> out = new ArrayList<>();
        for (Article a : list.subList(0, Math.min(max, list.size()))) {
            out.add(article(a, me));
        }
        return out;
    }

    private static Object homeIndex(User me) {
        Notice latest = null;
        for (Notice n : data.notices) {
            if (latest == null || n.created_at > latest.created_at) {
                latest = n;
            }
        }
        List<Article> banner = new ArrayList<>();
        for (String id : data.banner) {
            if (data.article(id) != null) {
                banner.add(data.article(id));
            }
        }
        return map("message", latest == null ? null : map("id", latest.id, "title", latest.title,
                "content", latest.content, "url", data.base + "pages/notice-" + latest.id + ".html",
                "created_at", latest.created_at),
                "banner", views(banner, banner.size(), me),
                "recommend", views(articles(a -> a.label == 3), 3, me),
                "latest_audio", views(articles(a -> a.type == 2), 3, me),
                "latest_video", views(articles(a -> a.type == 3), 3, me));
    }

    private static Object unread(User me) {
        List<Object> list = new ArrayList<>();
        for (int c = 0; c < 12; c++) {
            int n = 0;
            if (me != null) {
                long seen = me.seen.containsKey(c) ? me.seen.get(c) : me.created_at;
                for (Article a : data.articles) {
                    n += a.category == c && a.created_at > seen ? 1 : 0;
                }
            }
            list.add(map("category_id", c, "unread", n));
        }
        return list;
    }

    /** Categories 0..11 by type; 12 all voice, 13 all video, 14 all recommended (type ignored). */
    private static Object articleList(Map<String, String> p, User me) {
        int type = num(p, "type", 0);
        int category = num(p, "category", 0);
        List<Article> list;
        if (category == 12) {
            list = articles(a -> a.type == 2);
        } else if (category == 13) {
            list = articles(a -> a.type == 3);
        } else if (category == 14) {
            list = articles(a -> a.label == 3);
        } else {
            list = articles(a -> a.type == type && a.category == category);
            if (me != null && num(p, "page", 1) <= 1) {
                me.seen.put(category, now());
            }
        }
        return page(list, p, a -> article(a, me), false);
    }

    private static Object search(Map<String, String> p, User me) {
        String word = p.get("keyword");
        if (empty(word)) {
            throw new Fail(400, "请输入搜索关键字");
        }
        String k = word.trim().toLowerCase();
        return page(articles(a -> a.title.toLowerCase().contains(k) || a.description.toLowerCase().contains(k)),
                p, a -> article(a, me), false);
    }

    /** value 1 like, 2 dislike, 0 cancel; the counts follow. */
    private static Object praise(Map<String, String> p, User me) {
        Article a = article(p.get("relation_id"));
        int value = num(p, "value", -1);
        if (value < 0 || value > 2) {
            throw new Fail(400, "参数错误：value");
        }
        Integer old = me.praise.remove(a.id);
        if (old != null) {
            a.praise_num -= old == 1 ? 1 : 0;
            a.trample_num -= old == 2 ? 1 : 0;
        }
        if (value != 0) {
            me.praise.put(a.id, value);
            a.praise_num += value == 1 ? 1 : 0;
            a.trample_num += value == 2 ? 1 : 0;
        }
        return article(a, me);
    }

    // ---------------------------------------------------------------- comments and help

    private static Object comment(Comment c) {
        User u = data.user(c.user_id);
        return map("id", c.id, "content", c.content, "created_at", c.created_at, "userinfo",
                u == null ? null : map("id", u.id, "nickname", u.nickname, "avatar", u.avatar));
    }

    private static Object commentList(Map<String, String> p) {
        List<Comment> list = data.comments(num(p, "type", 1), String.valueOf(p.get("relation_id")));
        list.sort(Comparator.comparingLong((Comment c) -> c.created_at).thenComparingInt(c -> c.id).reversed());
        return page(list, p, ApiStandIn::comment, true);
    }

    private static Object commentCreate(Map<String, String> p, User me) {
        int type = num(p, "type", 1);
        String id = p.get("relation_id");
        if (type == 1) {
            article(id);
        } else if (type != 2 || id == null || data.help(id) == null) {
            throw new Fail(404, "评论对象不存在");
        }
        if (empty(p.get("content"))) {
            throw new Fail(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = data.comments.size() + 1;
        c.type = type;
        c.relation_id = id;
        c.user_id = me.id;
        c.content = p.get("content").trim();
        c.created_at = now();
        data.comments.add(c);
        return comment(c);
    }

    private static Object help(Help h) {
        return map("id", h.id, "title", h.title, "content", h.content, "people_num", h.people_num,
                "start_date", h.start_date, "end_date", h.end_date, "type", h.type, "items", h.items,
                "status", h.status, "score", h.score == Math.floor(h.score) ? (Object) (int) h.score : h.score,
                "score_desc", h.score_desc, "comment", h.comment, "created_at", h.created_at);
    }

    private static Help myHelp(Map<String, String> p, User me) {
        Help h = p.get("id") == null ? null : data.help(p.get("id"));
        if (h == null || h.user_id != me.id) {
            throw new Fail(404, "申请不存在");
        }
        return h;
    }

    private static Object helpCreate(Map<String, String> p, User me) {
        for (String k : new String[]{"title", "items", "people_num", "content", "start_date", "end_date"}) {
            if (empty(p.get(k))) {
                throw new Fail(400, "请填写完整的申请信息");
            }
        }
        Help h = new Help();
        int max = 0;
        for (Help x : data.help) {
            max = Math.max(max, Integer.parseInt(x.id));
        }
        h.id = String.valueOf(max + 1);
        h.user_id = me.id;
        h.title = p.get("title");
        h.items = p.get("items");
        h.type = num(p, "type", 1);
        try {
            h.start_date = Long.parseLong(p.get("start_date").trim());
            h.end_date = Long.parseLong(p.get("end_date").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：date");
        }
        h.people_num = p.get("people_num");
        h.content = p.get("content");
        h.status = 1;
        h.score_desc = "";
        h.comment = "";
        h.created_at = now();
        data.help.add(h);
        return help(h);
    }

    private static Object helpComment(Map<String, String> p, User me) {
        Help h = myHelp(p, me);
        if (h.status != 2) {
            throw new Fail(400, "当前状态不能评价");
        }
        try {
            h.score = Double.parseDouble(String.valueOf(p.get("score")).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：score");
        }
        h.score_desc = p.get("score_desc") == null ? "" : p.get("score_desc");
        h.comment = p.get("comment") == null ? "" : p.get("comment");
        h.status = 3;
        return help(h);
    }

    // ---------------------------------------------------------------- chat and upload

    private static Object chat(Chat c) {
        return map("id", c.id, "content", c.content, "category", c.category, "type", c.type,
                "created_at", c.created_at);
    }

    private static Chat addChat(User me, String content, int category, int type) {
        Chat c = new Chat();
        c.id = data.chat.isEmpty() ? 1 : data.chat.get(data.chat.size() - 1).id + 1;
        c.user_id = me.id;
        c.content = content;
        c.category = category;
        c.type = type;
        c.created_at = now();
        data.chat.add(c);
        return c;
    }

    private static String plain(String s) {
        return s.replaceAll("[\\s?？!！。,，]", "");
    }

    private static Object talkingSend(Map<String, String> p, User me) {
        if (empty(p.get("content"))) {
            throw new Fail(400, "消息内容不能为空");
        }
        Chat sent = addChat(me, p.get("content").trim(), 1, 1);
        String text = plain(sent.content);
        for (Faq f : data.faq) {
            String q = plain(f.title);
            if (!text.isEmpty() && (text.contains(q) || q.contains(text))) {
                addChat(me, f.answer, 2, 2);
                break;
            }
        }
        return new Object[]{chat(sent)};
    }

    private static Object question() {
        List<Object> questions = new ArrayList<>();
        for (Faq f : data.faq) {
            questions.add(map("id", f.id, "title", f.title, "url", data.base + "pages/faq-" + f.id + ".html"));
        }
        return map("id", 0, "content", "您好，请问有什么可以帮您？", "category", 3, "type", 3,
                "created_at", now(), "question", questions);
    }

    private static Object upload(Map<String, String> p) {
        String content = p.get("\0file");
        if (content == null) {
            throw new Fail(400, "请选择文件");
        }
        String sent = p.get("\0file.name").replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        sent = sent.isEmpty() ? "file" : sent;
        String name = sent;
        for (int i = 1; data.uploads.containsKey(name); i++) {
            name = i + "_" + sent;
        }
        data.uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        return map("file", map("url", data.base + "uploads/" + name));
    }
}
