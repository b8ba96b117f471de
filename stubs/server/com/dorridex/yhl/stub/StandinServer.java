// Stand-in for the YHL app's backend: the real server commands the fish-farm controllers and is
// not rebuilt. This one runs on 127.0.0.1, keeps its state in memory and computes every reply
// from the requests it got. It answers the RTypes the app sends (see
// ../shared/standin-server.md) on the API port and serves uploaded files on the file port.
package com.dorridex.yhl.stub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Map.entry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandinServer {
    // Settings (not in the app); change them before start().
    public String adminPhone = "13800000000";
    public String adminPassword = "admin123";
    public String resetPassword = "123456";
    public String version = "0.7.2";
    public String apkName = "yhl-0.7.2.apk";
    public byte[] apkBytes = "YHL 0.7.2 apk (stand-in)".getBytes(UTF_8);
    public String[][] fishKinds = {{"1", "草鱼"}, {"2", "鲫鱼"}, {"3", "鲈鱼"}, {"4", "黄颡鱼"}, {"5", "南美白对虾"}};
    public int[][] serviceOptions = {{1, 120}, {2, 220}, {3, 300}}; // {years, yuan}
    public int[][] callOptions = {{20, 10}, {50, 20}, {100, 35}};   // {alarm calls, yuan}
    public String wxcode = "yhl-service";                           // WeChat id of the service desk (58, 60)

    public static class User {
        public String phone, password, userno, regtime, profile = ""; // password: md5 hex
        public boolean admin;
        public String[] alarmPhones = {"", "", ""};
    }

    public static class Device {
        public String devno, verno, simno, owner; // owner: the user's phone, null when unbound
        public String devname = "", fishkind = "", fishpond = "", sensorno = "", startdate = "", expiry = "";
        public int balance;
        public boolean notify;
        public final Map<String, Object> readings = new LinkedHashMap<>(NEVER_REPORTED);

        public Device(String devno, String verno, String simno) {
            this.devno = devno;
            this.verno = verno;
            this.simno = simno;
        }
    }

    static final Map<String, Object> NEVER_REPORTED = Map.ofEntries(entry("devtime", ""), entry("isoffline", 1),
            entry("temp", 0), entry("oxygen", 0), entry("workmode", 0), entry("oxyswitch", 0), entry("workstate", 0),
            entry("oxystate", 0), entry("oxychk", 0), entry("tempstate", 0), entry("clockenable", 0),
            entry("clock1start", "0000"), entry("clock1end", "0000"), entry("islost", 0), entry("powerstate", 1),
            entry("powerlow", 0));
    static final Set<String> PUBLIC = Set.of("01", "10", "11", "32", "F0");
    static final Set<String> ADMIN = Set.of("71", "72", "73", "74", "75", "76");

    // State, keyed by phone unless said otherwise.
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>();    // session -> phone
    public final Map<String, Device> devices = new LinkedHashMap<>();     // devno -> device
    public final Map<String, String[]> checkCodes = new LinkedHashMap<>(); // phone -> {token, code}
    public final List<JSONObject> records = new ArrayList<>();            // service records, oldest first
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();  // prePayId -> order
    public final Map<String, byte[]> files = new LinkedHashMap<>();       // file name -> bytes
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, JSONArray> contacts = new LinkedHashMap<>();
    public final Map<String, JSONArray> shares = new LinkedHashMap<>();   // nothing in the app adds any

    private final int apiPort, filePort;
    private final Random random = new Random();
    private int userSeq;
    private HttpServer api, fs;

    public StandinServer(int apiPort, int filePort) {
        this.apiPort = apiPort;
        this.filePort = filePort;
    }

    public static void main(String[] args) throws IOException {
        StandinServer s = new StandinServer(9800, 9620);
        s.start();
        System.out.println("YHL stand-in: API http://127.0.0.1:9800/ht/, files http://127.0.0.1:9620/fs/, admin "
                + s.adminPhone + " / " + s.adminPassword);
    }

    public synchronized void start() throws IOException {
        if (!users.containsKey(adminPhone)) addUser(adminPhone, adminPassword, true);
        files.put(apkName, apkBytes);
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        api.createContext("/ht/", x -> send(x, 200, "application/json;charset=utf-8",
                answer(new String(x.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8)));
        fs = HttpServer.create(new InetSocketAddress("127.0.0.1", filePort), 0);
        fs.createContext("/fs/", this::serveFile);
        api.start();
        fs.start();
    }

    public void stop() {
        api.stop(0);
        fs.stop(0);
    }

    public synchronized void addUser(String phone, String plainPassword, boolean admin) {
        newUser(phone, md5(plainPassword), admin);
    }

    public synchronized void putInStore(String devNo, String verNo, String simNo) {
        if (devices.containsKey(devNo)) throw fail("设备已入库: " + devNo);
        devices.put(devNo, new Device(devNo, verNo, simNo));
    }

    public synchronized String lastCheckCode(String phone) {
        String[] c = checkCodes.get(phone);
        return c == null ? null : c[1];
    }

    private synchronized String answer(String text) {
        JSONObject req;
        try {
            req = new JSONObject(text);
        } catch (JSONException e) {
            req = new JSONObject();
        }
        JSONObject out = o("acode", "0000", "amsg", "", "atag", req.optString("RTag"), "asession", req.optString("RSession"));
        try {
            String type = req.optString("RType");
            JSONObject b = req.has("RBody") ? req.getJSONObject("RBody") : new JSONObject();
            User u = users.get(sessions.get(req.optString("RSession")));
            String no = req.optString("UserNo", b.optString("UserNo"));
            if (!PUBLIC.contains(type) && (u == null || !no.isEmpty() && !no.equals(u.userno)))
                return put(out, "acode", "0001", "amsg", "请先登录").toString();
            if (ADMIN.contains(type) && !u.admin) throw fail("需要管理员权限");
            put(out, "abody", handle(type, b, u, out));
        } catch (IllegalStateException e) {
            put(out, "acode", "0002", "amsg", e.getMessage());
        } catch (Exception e) {
            put(out, "acode", "0003", "amsg", "请求格式错误: " + e.getMessage());
        }
        return out.toString();
    }

    private JSONObject handle(String type, JSONObject b, User u, JSONObject out) throws Exception {
        JSONObject r = new JSONObject();
        JSONArray a = new JSONArray();
        switch (type) {
            case "01" -> {
                String phone = b.getString("phoneNo"), token = UUID.randomUUID().toString().replace("-", "");
                if (!users.containsKey(phone)) throw fail("该手机号未注册");
                checkCodes.put(phone, new String[] {token, String.format("%04d", random.nextInt(10000))});
                System.out.println("SMS to " + phone + ": " + lastCheckCode(phone));
                put(r, "token", token);
            }
            case "10" -> {
                String phone = b.getString("Phone");
                Device d = stored(b.getString("devno"));
                if (users.containsKey(phone)) throw fail("该手机号已注册");
                if (d.owner != null) throw fail("设备已被绑定: " + d.devno);
                claim(newUser(phone, b.getString("Password"), false), d, d.devno, "", "");
            }
            case "11" -> {
                User v = users.get(b.getString("Phone"));
                if (v == null || !v.password.equals(b.getString("Password"))) throw fail("手机号或密码错误");
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, v.phone);
                put(out, "asession", session);
                put(r, "userno", v.userno, "profile", v.profile, "regtime", v.regtime, "isadmin", v.admin ? 1 : 0,
                        "isadminsign", v.admin ? "1" : "0");
            }
            case "12" -> {
                checkPassword(u, b.getString("OldPass"));
                u.password = b.getString("NewPass");
            }
            case "13" -> claim(u, stored(b.getString("DevNo")), b.optString("DevName"), b.optString("FishKind"),
                    b.optString("Fishpond"));
            case "17" -> {
                checkPassword(u, b.getString("Password"));
                users.remove(u.phone);
                sessions.values().removeIf(u.phone::equals);
                owned(u).forEach(this::unbind);
            }
            case "18" -> {
                if (!u.admin || !md5(adminPassword).equals(b.getString("password"))) throw fail("管理员密码错误");
            }
            case "20" -> {
                for (Device d : owned(u))
                    a.put(put(new JSONObject(d.readings), "devno", d.devno, "devname", d.devname,
                            "isexpired", expired(d), "sensorno", d.sensorno, "devkind", d.verno));
                put(r, "devices", a);
            }
            case "32" -> {
                String phone = null;
                for (Map.Entry<String, String[]> e : checkCodes.entrySet())
                    if (e.getValue()[0].equals(b.getString("token")) && e.getValue()[1].equals(b.getString("code")))
                        phone = e.getKey();
                if (phone == null || !users.containsKey(phone)) throw fail("验证码错误");
                users.get(phone).password = b.getString("password");
                checkCodes.remove(phone);
            }
            case "50" -> mine(u, b.getString("devno")).sensorno = b.getString("sensorno");
            case "51" -> mine(u, b.getString("devno")).sensorno = "";
            case "58", "60" -> {
                for (Device d : owned(u)) // isAll 0: only the devices that expire within 30 days or have expired
                    if (b.optInt("isAll", 1) != 0 || expired(d) != 0)
                        a.put(o("devno", d.devno, "devname", d.devname, "expirydate", d.expiry, "startdate", d.startdate,
                                "pwrbalance", d.balance, "chargeno", d.devno, "simno", d.simno, "isexpired", expired(d)));
                put(r, "phone", adminPhone, "wxcode", wxcode, "devices", a);
            }
            case "61" -> put(r, "img", fileUrl(shareCode(u)), "shares", shares.computeIfAbsent(u.phone, k -> new JSONArray()));
            case "62" -> {
                JSONArray s = shares.computeIfAbsent(u.phone, k -> new JSONArray());
                int found = -1;
                for (int i = 0; i < s.length(); i++)
                    if (s.getJSONObject(i).getString("shareid").equals(b.getString("shareId"))) found = i;
                if (found < 0) throw fail("分享用户不存在");
                s.remove(found);
            }
            case "63" -> {
                for (Device d : owned(u))
                    a.put(o("devno", d.devno, "devname", d.devname, "isnotify", d.notify ? 1 : 0,
                            "pwralert", d.readings.get("powerlow")));
                for (int i = 0; i < 3; i++) put(r, "alarmphone" + (i + 1), u.alarmPhones[i]);
                put(r, "devices", a);
            }
            case "64" -> {
                for (int i = 0; i < 3; i++) u.alarmPhones[i] = b.optString("alarmPhone" + (i + 1));
                JSONArray list = b.getJSONArray("devices");
                for (int i = 0; i < list.length(); i++)
                    mine(u, list.getJSONObject(i).getString("devNo")).notify = list.getJSONObject(i).optInt("isNotify") == 1;
            }
            case "65" -> {
                String kw = b.optString("keyWords");
                int size = b.optInt("pageSize", 7), from = (b.optInt("pageNo", 1) - 1) * size;
                List<JSONObject> hits = new ArrayList<>();
                for (int i = records.size() - 1; i >= 0; i--) {
                    JSONObject x = records.get(i);
                    if (u.phone.equals(x.optString("phone"))
                            && (x.getString("devno").contains(kw) || x.getString("devname").contains(kw)))
                        hits.add(x);
                }
                hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())).forEach(a::put);
                put(r, "count", hits.size(), "data", a);
            }
            case "70" -> {
                for (String[] f : fishKinds) a.put(o("fishno", f[0], "fishname", f[1]));
                put(r, "fishkind", a);
            }
            case "71" -> {
                User v = users.get(b.getString("userPhoneNo"));
                if (v == null) throw fail("用户不存在");
                v.password = md5(resetPassword);
            }
            case "72" -> putInStore(b.getString("devNo"), b.optString("verNo"), b.optString("simNo"));
            case "73" -> {
                Device d = stored(b.getString("devNo"));
                if (d.owner == null) throw fail("设备未绑定: " + d.devno);
                unbind(d);
            }
            case "74" -> {
                Device d = stored(b.getString("devNo"));
                devices.put(d.devno, new Device(d.devno, d.verno, d.simno));
            }
            case "75" -> {
                Device d = stored(b.getString("devNo"));
                // The app checks the date as SimpleDateFormat("yyyy-MM-dd") reads it, so 2027-6-5 passes too.
                d.expiry = LocalDate.parse(b.getString("expiryDay"), DateTimeFormatter.ofPattern("u-M-d")).toString();
                d.startdate = LocalDate.now().toString();
                if (b.has("almQuote")) d.balance += Integer.parseInt(b.getString("almQuote"));
                record(d, 1, "服务期设置", "服务期至" + d.expiry + "，停电呼叫" + d.balance + "次"
                        + (b.has("amount") ? "，金额" + b.getString("amount") + "元" : "")
                        + (b.has("renark") ? "，" + b.getString("renark") : ""));
            }
            case "76" -> {
                String kw = b.optString("keyWords");
                for (Device d : devices.values()) {
                    String phone = d.owner == null ? "" : d.owner;
                    if (d.devno.contains(kw) || d.devname.contains(kw) || phone.contains(kw))
                        a.put(o("devno", d.devno, "devname", d.devname, "expiryday", d.expiry, "almbalance", d.balance,
                                "verno", d.verno, "phone", phone));
                }
                put(r, "devices", a);
            }
            case "80" -> r = catalogue(mine(u, b.getString("devNo")));
            case "81" -> {
                Device d = mine(u, b.getString("devNo"));
                JSONObject c = catalogue(d), item = null;
                for (JSONArray list : List.of(c.getJSONArray("chargeops"), c.getJSONObject("chargenums").getJSONArray("commnums")))
                    for (int i = 0; i < list.length(); i++)
                        if (list.getJSONObject(i).getString("chargetoken").equals(b.getString("chargeToken"))) item = list.getJSONObject(i);
                if (item == null) throw fail("充值选项无效");
                String id = String.format("wx%08d", orders.size() + 1), nonce = UUID.randomUUID().toString().replace("-", "");
                String time = String.valueOf(Instant.now().getEpochSecond());
                orders.put(id, o("prepayid", id, "phone", u.phone, "devno", d.devno, "chargetoken", item.getString("chargetoken"),
                        "chargeamount", item.get("chargeamount"), "paid", false));
                record(d, 2, "充值订单", item.getString("chargename") + "，" + item.get("chargeamount") + "元，未支付");
                put(r, "prePayId", id, "nonceStr", nonce, "timeStamp", time, "prePaySign", md5(id + nonce + time).toUpperCase());
            }
            case "F0" -> put(r, "version", version, "apkurl", fileUrl(apkName));
            case "F1" -> u.profile = b.getString("FILENAME");
            case "F2" -> contacts.put(u.phone, b.getJSONArray("Contacts"));
            case "F3" -> feedback.add(o("phone", u.phone, "contact", b.optString("contact"), "comment", b.getString("comment"),
                    "time", now()));
            default -> throw fail("不支持的请求类型: " + type);
        }
        return r;
    }

    // Price catalogue for one device; the tokens name the device, so 81 only takes its own device's options.
    private JSONObject catalogue(Device d) {
        JSONArray ops = new JSONArray(), nums = new JSONArray();
        for (int[] s : serviceOptions)
            ops.put(o("chargeamount", s[1], "chargedays", s[0], "dayunit", "年", "chargetoken", d.devno + "-Y" + s[0],
                    "chargename", s[0] + "年服务"));
        for (int[] c : callOptions)
            nums.put(o("chargeamount", c[1], "chargenums", c[0], "chargetoken", d.devno + "-N" + c[0],
                    "chargename", c[0] + "次停电呼叫"));
        return o("chargeops", ops, "chargenums", o("commnums", nums));
    }

    private User newUser(String phone, String md5Password, boolean admin) {
        User u = new User();
        u.phone = phone;
        u.password = md5Password;
        u.userno = String.valueOf(10000 + ++userSeq);
        u.regtime = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        u.admin = admin;
        users.put(phone, u);
        return u;
    }

    // Binds an unbound device, or updates the user's own device; empty fields keep their value.
    private void claim(User u, Device d, String name, String kind, String pond) {
        if (d.owner != null && !d.owner.equals(u.phone)) throw fail("设备已被其他用户绑定: " + d.devno);
        d.owner = u.phone;
        if (!name.isEmpty()) d.devname = name;
        if (!kind.isEmpty()) d.fishkind = kind;
        if (!pond.isEmpty()) d.fishpond = pond;
    }

    private void unbind(Device d) {
        d.owner = null;
        d.devname = d.fishkind = d.fishpond = "";
        d.notify = false;
    }

    private void record(Device d, int kind, String name, String digest) {
        records.add(o("phone", d.owner, "devno", d.devno, "devname", d.devname, "itemkind", kind, "itemname", name,
                "chargetime", now(), "digest", digest, "notifysuccess", 0));
    }

    private List<Device> owned(User u) {
        return devices.values().stream().filter(d -> u.phone.equals(d.owner)).toList();
    }

    private Device stored(String devNo) {
        Device d = devices.get(devNo);
        if (d == null) throw fail("设备不存在: " + devNo);
        return d;
    }

    private Device mine(User u, String devNo) {
        Device d = stored(devNo);
        if (!u.phone.equals(d.owner)) throw fail("不是您的设备: " + devNo);
        return d;
    }

    private static void checkPassword(User u, String md5Password) {
        if (!u.password.equals(md5Password)) throw fail("密码错误");
    }

    // 0 ok (or no service period set), 1 expires within 30 days, 2 expired.
    private static int expired(Device d) {
        if (d.expiry.isEmpty()) return 0;
        LocalDate e = LocalDate.parse(d.expiry), today = LocalDate.now();
        return e.isBefore(today) ? 2 : e.isAfter(today.plusDays(30)) ? 0 : 1;
    }

    private void serveFile(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if ("POST".equals(x.getRequestMethod()) && path.startsWith("/fs/upload/")) {
            // Each upload gets a fresh name, so two users' files that the app sends under one name stay apart.
            String name = UUID.randomUUID().toString().replace("-", "") + "-" + path.substring("/fs/upload/".length());
            byte[] data = Base64.getMimeDecoder().decode(new String(x.getRequestBody().readAllBytes(), UTF_8));
            synchronized (this) {
                files.put(name, data);
            }
            send(x, 200, "application/json;charset=utf-8", ("{\"fileUrl\":" + JSONObject.quote(fileUrl(name)) + "}").getBytes(UTF_8));
        } else {
            byte[] data;
            synchronized (this) {
                data = path.startsWith("/fs/download/") ? files.get(path.substring("/fs/download/".length())) : null;
            }
            if (data == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
            else send(x, 200, "application/octet-stream", data);
        }
    }

    // The user's share code: a QR code of the user's number, stored once as a PNG on the file port.
    private String shareCode(User u) throws Exception {
        String name = "share-" + u.userno + ".png";
        if (!files.containsKey(name)) {
            BitMatrix m = new QRCodeWriter().encode("yhl-share:" + u.userno, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            files.put(name, png.toByteArray());
        }
        return name;
    }

    private String fileUrl(String name) {
        return "http://server.example:" + fs.getAddress().getPort() + "/fs/download/" + name;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject o(Object... kv) {
        return put(new JSONObject(), kv);
    }

    private static JSONObject put(JSONObject j, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
            return j;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static IllegalStateException fail(String msg) {
        return new IllegalStateException(msg);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
