/*
 * Serves the JSON replies for sign-in by SMS code, profile calls signed with a daily double MD5,
 * avatar uploads, wallet, watch list, stock quotes and the version check from one loopback HTTP
 * server, plus a generated HTML page for any other GET path. handle reads query, form or multipart
 * parameters, serves uploaded files and the package bytes itself, and otherwise calls route while
 * holding the server's lock, so the account, code and SMS maps are touched by one request at a
 * time. Accounts, codes and uploads exist only in memory and in a temporary folder for the life of
 * the process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (accounts and SMS codes, signed profile calls, avatar uploads, wallet, watch list,
 * stock market data, the version check and the web pages), which can't be had: every host in the app is an example
 * host. One JDK-only HTTP server (com.sun.net.httpserver) that routes by path whatever the host, so the app reaches it
 * through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port()). Replies follow the JSON shapes the
 * app parses; success is code "40000".
 * <p>
 * Market data comes from stocks.csv and indices.csv (folder: system property {@code stub.data}, default
 * {@code stubs/server}): every series is a random walk seeded by the code, so repeated calls agree, ending at the
 * file's previous close (yesterday) and running through today's 241 minutes (09:30–11:30, 13:01–15:00). The SMS is printed and kept for
 * {@link #lastSms(String)}. The latest app version is the system property {@code stub.latestVersion} (default 1.0.0).
 * <p>
 * Run: {@code java stubs/server/StubServer.java <port>}; in-process: {@link #start(int)}.
 */
public class StubServer {

    static final String OK = "40000";
    static final String HOST = "http://api.example";
    static final int DAYS = 500;
    static final int MINUTES = 241;
    static final long CODE_LIFE_MS = 5 * 60 * 1000;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Path mUploadDir;
    private final Map<String, Stock> mStocks;
    private final Map<String, Stock> mIndices;
    private final Map<String, User> mUsersByMobile = new HashMap<>();
    private final Map<String, User> mUsersById = new HashMap<>();
    private final Map<String, User> mUsersByAuth = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mCodeTimes = new HashMap<>();
    private final Map<String, String> mLastSms = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mApk;
    boolean mVerbose;

    /** A stock or index line of the data files. */
    static class Stock {
        String code, name, pinyin;
        double prevClose;
        long totalShares, floatShares, avgVolume;
    }

    /** An account: the profile fields the app reads, the wallet and the watch list. */
    static class User {
        String id, token, mobile, userName, sex = "0", qq = "", birthday = "0", area = "", image = "";
        String rank = "1", experience = "0", money = "0.00", points = "0";
        List<String> optional = new ArrayList<>();
    }

    /** Raw JSON text. */
    static class Json {
        final String s;

        Json(String s) {
            this.s = s;
        }

        @Override
        public String toString() {
            return s;
        }
    }

    /** Market series of one stock: DAYS day bars (the last is today) and today's minutes. */
    static class Series {
        LocalDate[] date = new LocalDate[DAYS];
        double[] open = new double[DAYS], close = new double[DAYS], high = new double[DAYS], low = new double[DAYS];
        long[] vol = new long[DAYS];
        double[] mPrice = new double[MINUTES], mAmount = new double[MINUTES];
        long[] mVol = new long[MINUTES];
        double prevClose;
    }

    private StubServer(int port) throws IOException {
        String dir = System.getProperty("stub.data", "stubs/server");
        mStocks = load(Paths.get(dir, "stocks.csv"));
        mIndices = load(Paths.get(dir, "indices.csv"));
        mUploadDir = Files.createTempDirectory("stub-uploads");
        // The download is 64 KiB of bytes from a fixed-seed Random with only the first two bytes
        // set to the ZIP letters, so it is not a package Android can install; only its size feeds
        // target_size in the version reply.
        mApk = new byte[64 * 1024];
        new Random(1).nextBytes(mApk);
        mApk[0] = 'P';
        mApk[1] = 'K';
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.mServer.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The last code "sent" by SMS to that phone (stands in for reading the phone's messages), or null. */
    public synchronized String lastSms(String mobile) {
        return mLastSms.get(mobile);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.mVerbose = true;
        System.out.println("StubServer listening on 127.0.0.1:" + s.port() + " (data " + System.getProperty("stub.data",
                "stubs/server") + ", uploads " + s.mUploadDir + ")");
    }

    private static Map<String, Stock> load(Path file) throws IOException {
        Map<String, Stock> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            Stock s = new Stock();
            s.code = f[0].trim();
            s.name = f[1].trim();
            s.pinyin = f[2].trim();
            s.prevClose = Double.parseDouble(f[3].trim());
            s.totalShares = Long.parseLong(f[4].trim());
            s.floatShares = Long.parseLong(f[5].trim());
            s.avgVolume = Long.parseLong(f[6].trim());
            map.put(s.code, s);
        }
        return map;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, p, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (mVerbose) {
                System.out.println(ex.getRequestMethod() + " " + path + " " + p.keySet());
            }
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            if (path.equals("/download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", mApk);
                return;
            }
            Json reply;
            synchronized (this) {
                reply = route(path, p, files);
            }
            if (reply == null) {
                if ("GET".equals(ex.getRequestMethod())) {
                    send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "application/json; charset=utf-8",
                            err("40404", "no such path: " + path).s.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", reply.s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    err("50000", String.valueOf(e)).s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Json route(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        switch (path) {
            case "/Login/getCheckCode":
                return getCheckCode(p.get("mobile"));
            case "/Login/login":
                return login(p.get("mobile"), p.get("code"), null);
            case "/Login/authLogin": {
                User u = mUsersByAuth.get(nz(p.get("auth_id")));
                return u == null ? err("40001", "账号未绑定") : loginReply(u);
            }
            case "/Login/authLoginIn":
                return p.get("auth_id") == null || p.get("auth_id").isEmpty() ? err("40005", "缺少第三方账号")
                        : login(p.get("mobile"), p.get("code"), p.get("auth_id"));
            case "/User/getUserInfo":
            case "/User/updateUserInfo":
            case "/User/uploadHeadImg":
            case "/User/getPackage":
            case "/User/addToOptional":
                return signed(path, p, files);
            case "/Index/search":
                return search(nz(p.get("code")).trim());
            case "/Index/marketIndex": {
                List<Json> rows = new ArrayList<>();
                for (Stock s : mIndices.values()) {
                    Series x = series(s);
                    double price = x.close[DAYS - 1];
                    rows.add(obj("name", s.name, "code", s.code, "nowPrice", f2(price),
                            "diff_money", f2(price - x.prevClose), "diff_rate", pct(price - x.prevClose, x.prevClose)));
                }
                return ok(arr(rows));
            }
            case "/Index/optionalStock": {
                List<Json> rows = new ArrayList<>();
                for (String code : nz(p.get("ids")).split(",")) {
                    Stock s = mStocks.get(code.trim());
                    if (s != null) {
                        Series x = series(s);
                        double price = x.close[DAYS - 1];
                        rows.add(obj("name", s.name, "code", s.code, "nowPrice", f2(price),
                                "diff_rate", pct(price - x.prevClose, x.prevClose)));
                    }
                }
                return ok(arr(rows));
            }
            case "/Index/detail":
            case "/Index/fenk":
            case "/Index/fived":
            case "/Index/dayk": {
                Stock s = mStocks.get(nz(p.get("code")).trim());
                if (s == null) {
                    return path.equals("/Index/detail") || path.equals("/Index/fived") ? err("40001", "没有该股票")
                            : obj("code", "40001", "message", "没有该股票", "data", arr(new ArrayList<Json>()));
                }
                return market(path, s, series(s), nz(p.get("time")));
            }
            case "/Version/getAndroidApk":
                return version(nz(p.get("appVersion")));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Json getCheckCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return err("40003", "手机号格式错误");
        }
        // The code is not sent as a text message: it is printed to standard output and kept in
        // mLastSms, where a test reads it through lastSms.
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, code);
        mCodeTimes.put(mobile, System.currentTimeMillis());
        mLastSms.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 验证码 " + code);
        return obj("code", OK, "message", "验证码发送成功");
    }

    /** Checks the SMS code, creates the account on first login, binds authId when given. */
    private Json login(String mobile, String code, String authId) {
        String sent = mCodes.get(nz(mobile));
        if (sent == null || !sent.equals(code)
                || System.currentTimeMillis() - mCodeTimes.get(mobile) > CODE_LIFE_MS) {
            return err("40002", "验证码错误");
        }
        mCodes.remove(mobile);
        User u = mUsersByMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(10001 + mUsersById.size());
            u.token = String.format(Locale.ROOT, "%016x%016x", mRandom.nextLong(), mRandom.nextLong());
            u.mobile = mobile;
            u.userName = "用户" + mobile.substring(mobile.length() - 4);
            mUsersByMobile.put(mobile, u);
            mUsersById.put(u.id, u);
        }
        if (authId != null) {
            mUsersByAuth.put(authId, u);
        }
        return loginReply(u);
    }

    private Json loginReply(User u) {
        return obj("code", OK, "message", "登录成功", "data", profile(u, true));
    }

    private Json profile(User u, boolean withToken) {
        Json p = obj("id", u.id, "image", u.image, "birthday", u.birthday, "qq", u.qq, "sex", u.sex,
                "user_rank", u.rank, "experience", u.experience, "area", u.area, "user_name", u.userName,
                "telephone", u.mobile);
        return withToken ? new Json(p.s.substring(0, p.s.length() - 1) + ",\"token\":" + q(u.token) + "}") : p;
    }

    /** Calls signed with MD5(MD5(uuid + token + yyyy-MM-dd)). */
    private Json signed(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        User u = mUsersById.get(nz(p.get("uuid")));
        if (u == null) {
            return err("40004", "用户不存在");
        }
        if (!md5(md5(u.id + u.token + LocalDate.now())).equals(p.get("sign"))) {
            return err("40003", "签名错误");
        }
        switch (path) {
            case "/User/getUserInfo":
                return ok(profile(u, false));
            case "/User/updateUserInfo":
                u.userName = p.getOrDefault("user_name", u.userName);
                u.sex = p.getOrDefault("sex", u.sex);
                u.qq = p.getOrDefault("qq", u.qq);
                u.birthday = p.getOrDefault("birthday", u.birthday);
                u.area = p.getOrDefault("area", u.area);
                return obj("code", OK, "message", "修改成功", "data", profile(u, false));
            case "/User/uploadHeadImg": {
                byte[] img = files.get("header_img_url");
                if (img == null || img.length == 0) {
                    return err("40005", "没有收到图片");
                }
                String ext = nz(p.get("header_img_url")).replaceAll("^.*\\.", "").toLowerCase(Locale.ROOT);
                String name = u.id + "_" + System.currentTimeMillis() + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
                // The file goes to a temporary folder that is not kept after the process, and the
                // returned URL uses the example host, so the app can load it only through the
                // proxy to this server.
                Files.write(mUploadDir.resolve(name), img);
                u.image = HOST + "/uploads/" + name;
                return obj("code", OK, "message", "上传成功", "data", obj("image", u.image));
            }
            case "/User/getPackage":
                return ok(obj("user_money", u.money, "rank_points", u.points));
            default: {
                String code = nz(p.get("code")).trim();
                if (!mStocks.containsKey(code)) {
                    return err("40001", "没有该股票");
                }
                if (!u.optional.contains(code)) {
                    u.optional.add(code);
                }
                return obj("code", OK, "message", "添加成功", "data", obj("optional", String.join(",", u.optional)));
            }
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path f = mUploadDir.resolve(name).normalize();
        if (name.isEmpty() || !f.getParent().equals(mUploadDir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- market

    private Json search(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        List<Json> rows = new ArrayList<>();
        if (!t.isEmpty()) {
            for (Stock s : mStocks.values()) {
                if (s.code.contains(t) || s.pinyin.toLowerCase(Locale.ROOT).contains(t) || s.name.toLowerCase(Locale.ROOT).contains(t)) {
                    rows.add(obj("name", s.name, "code", s.code, "pinyin", s.pinyin));
                }
            }
        }
        return rows.isEmpty() ? obj("code", "40001", "message", "没有找到相关股票", "data", arr(rows)) : ok(arr(rows));
    }

    /** The series of one stock: a random walk seeded by its code, yesterday's close = the file's previous close. */
    static Series series(Stock s) {
        Series x = new Series();
        x.prevClose = s.prevClose;
        double pc = s.prevClose;
        // today's minutes
        Random rm = new Random(s.code.hashCode() * 131L + 17);
        double price = clamp(r2(pc * (1 + rm.nextGaussian() * 0.006)), pc);
        for (int i = 0; i < MINUTES; i++) {
            if (i > 0) {
                price = clamp(r2(price * (1 + rm.nextGaussian() * 0.0015)), pc);
            }
            x.mPrice[i] = price;
            x.mVol[i] = Math.max(1, Math.round(s.avgVolume / (double) MINUTES * (0.3 + 1.4 * rm.nextDouble()) / 100)) * 100;
            x.mAmount[i] = r2(x.mVol[i] * price);
        }
        // trading days, today (or the last weekday) last
        LocalDate d = LocalDate.now();
        for (int k = DAYS - 1; k >= 0; k--) {
            while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
                d = d.minusDays(1);
            }
            x.date[k] = d;
            d = d.minusDays(1);
        }
        int t = DAYS - 1;
        x.open[t] = x.mPrice[0];
        x.close[t] = x.mPrice[MINUTES - 1];
        x.high[t] = x.open[t];
        x.low[t] = x.open[t];
        for (int i = 0; i < MINUTES; i++) {
            x.high[t] = Math.max(x.high[t], x.mPrice[i]);
            x.low[t] = Math.min(x.low[t], x.mPrice[i]);
            x.vol[t] += x.mVol[i];
        }
        // past days, walked backwards from yesterday's close
        Random rd = new Random(s.code.hashCode() * 31L + 7);
        x.close[t - 1] = pc;
        for (int k = t - 1; k > 0; k--) {
            double r = Math.max(-0.095, Math.min(0.095, rd.nextGaussian() * 0.018));
            x.close[k - 1] = r2(x.close[k] / (1 + r));
        }
        for (int k = 0; k < t; k++) {
            double prev = k > 0 ? x.close[k - 1] : x.close[0];
            x.open[k] = r2(prev * (1 + rd.nextGaussian() * 0.006));
            x.high[k] = r2(Math.max(x.open[k], x.close[k]) * (1 + Math.abs(rd.nextGaussian()) * 0.008));
            x.low[k] = r2(Math.min(x.open[k], x.close[k]) * (1 - Math.abs(rd.nextGaussian()) * 0.008));
            x.vol[k] = Math.round(s.avgVolume * (0.6 + 0.8 * rd.nextDouble()) / 100) * 100;
        }
        return x;
    }

    private Json market(String path, Stock s, Series x, String time) {
        int t = DAYS - 1;
        double price = x.close[t];
        if (path.equals("/Index/detail")) {
            double amount = 0;
            for (double a : x.mAmount) {
                amount += a;
            }
            return ok(obj("code", s.code, "name", s.name, "price", f2(price), "openPrice", f2(x.open[t]),
                    "closePrice", f2(x.prevClose), "highPrice", f2(x.high[t]), "lowPrice", f2(x.low[t]),
                    "volumn", String.valueOf(x.vol[t]), "volumnPrice", f2(amount),
                    "change", f2(price - x.prevClose), "changePct", pct(price - x.prevClose, x.prevClose),
                    "swing", pct(x.high[t] - x.low[t], x.prevClose),
                    "turnoverRate", pct(x.vol[t], s.floatShares),
                    "circulationValue", String.valueOf(Math.round(s.floatShares * price)),
                    "totalShares", String.valueOf(s.totalShares)));
        }
        List<Json> rows = new ArrayList<>();
        if (path.equals("/Index/fenk")) {
            for (int i = 0; i < MINUTES; i++) {
                int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
                rows.add(obj("datetime", String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60),
                        "prevClosePrice", f2(x.prevClose), "price", f2(x.mPrice[i]),
                        "volumn", String.valueOf(x.mVol[i]), "volumnPrice", f2(x.mAmount[i])));
            }
            return ok(arr(rows));
        }
        // The five-level book is synthetic: bid i is the last price minus (i-1)×0.01 and ask i is
        // the last price plus i×0.01, each with a seeded volume of 100 to 50000 in steps of 100.
        // For a price of 10.00, that gives bids 10.00 down to 9.96 and asks 10.01 up to 10.05.
        if (path.equals("/Index/fived")) {
            Random r = new Random(s.code.hashCode() * 7L + 3);
            List<Object> kv = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                kv.add("bidBook_price" + i);
                kv.add(new Json(f2(price - (i - 1) * 0.01)));
                kv.add("bidBook_volume" + i);
                kv.add((long) (1 + r.nextInt(500)) * 100);
                kv.add("askBook_price" + i);
                kv.add(new Json(f2(price + i * 0.01)));
                kv.add("askBook_volume" + i);
                kv.add((long) (1 + r.nextInt(500)) * 100);
            }
            return ok(obj(kv.toArray()));
        }
        if (time.equals("week") || time.equals("month")) {
            int start = 0;
            for (int k = 0; k < DAYS; k++) {
                boolean last = k == t || (time.equals("week")
                        ? !x.date[k + 1].with(DayOfWeek.MONDAY).equals(x.date[k].with(DayOfWeek.MONDAY))
                        : x.date[k + 1].getMonthValue() != x.date[k].getMonthValue());
                if (last) {
                    double hi = x.high[start], lo = x.low[start];
                    long vol = 0;
                    for (int j = start; j <= k; j++) {
                        hi = Math.max(hi, x.high[j]);
                        lo = Math.min(lo, x.low[j]);
                        vol += x.vol[j];
                    }
                    rows.add(obj("code", s.code, "datetime", time.equals("week") ? x.date[k].toString()
                                    : x.date[k].toString().substring(0, 7),
                            "openPrice", new Json(f2(x.open[start])), "closePrice", new Json(f2(x.close[k])),
                            "heightPrice", new Json(f2(hi)), "lowPrice", new Json(f2(lo)), "volumn", vol));
                    start = k + 1;
                }
            }
            return ok(arr(rows));
        }
        for (int k = 0; k < DAYS; k++) {
            rows.add(obj("code", s.code, "datetime", x.date[k].format(DateTimeFormatter.BASIC_ISO_DATE),
                    "openPrice", f2(x.open[k]), "closePrice", f2(x.close[k]), "heightPrice", f2(x.high[k]),
                    "lowPrice", f2(x.low[k]), "volumn", String.valueOf(x.vol[k])));
        }
        return ok(arr(rows));
    }

    // ---------------------------------------------------------------- version and pages

    private Json version(String appVersion) {
        // The latest version is read from a system property, not from any release record. Any
        // appVersion lower than it gets an update offer whose package URL is /download/app.apk on
        // the example host.
        String latest = System.getProperty("stub.latestVersion", "1.0.0");
        if (compareVersions(appVersion, latest) >= 0) {
            return obj("code", OK, "message", "已是最新版本", "data", obj("update", "No", "new_version", latest));
        }
        return obj("code", OK, "message", "有新版本", "data", obj("update", "Yes", "new_version", latest,
                "apk_file_url", HOST + "/download/app.apk", "update_log", "版本 " + latest + "：\n1. 优化行情显示\n2. 修复已知问题",
                "target_size", String.format(Locale.ROOT, "%.2fM", mApk.length / 1048576.0)));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(i < x.length ? x[i] : ""), num(i < y.length ? y[i] : ""));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long num(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Long.parseLong(s.length() > 18 ? s.substring(0, 18) : s);
    }

    private static String page(String path) {
        String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + p + "</title></head>\n<body><h1>" + p + "</h1>\n<p>本页由测试服务器生成。</p>\n"
                + "<p><a id=\"more\" href=\"" + p + "/more\">更多</a></p>\n</body></html>\n";
    }

    // ---------------------------------------------------------------- helpers

    private static Json ok(Json data) {
        return obj("code", OK, "message", "成功", "data", data);
    }

    private static Json err(String code, String message) {
        return obj("code", code, "message", message);
    }

    /** {"k":v,...}: String values are quoted, Json values inserted raw, numbers as they are. */
    static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(q((String) kv[i])).append(':');
            Object v = kv[i + 1];
            b.append(v instanceof String ? q((String) v) : v == null ? "null" : v.toString());
        }
        return new Json(b.append('}').toString());
    }

    static Json arr(List<Json> items) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            b.append(i == 0 ? "" : ",").append(items.get(i).s);
        }
        return new Json(b.append(']').toString());
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Keeps a price within the ±10% daily limits of the previous close. */
    private static double clamp(double v, double pc) {
        return Math.max(r2(pc * 0.9), Math.min(r2(pc * 1.1), v));
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", r2(v));
    }

    private static String pct(double part, double whole) {
        return f2(part / whole * 100) + "%";
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** a=1&b=2& (UTF-8, + = space), into p. */
    static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int e = pair.indexOf('=');
                p.put(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8"),
                        e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text parts into p; file parts' bytes into files, their file names into p. */
    static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.replaceAll("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // treat the body as if it began with CRLF so every delimiter looks the same
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    p.put(name, fileName);
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
