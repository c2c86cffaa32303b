/*
 * Answers the app's calls from an in-memory JSON model; its Alipay and WeChat Pay operations build
 * their order strings and signatures locally with MD5 and never reach either payment service.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The operations of the backend stand-in ({@link Backend}): a table from path + action to a handler, over an
 * in-memory model (the tables of data.json plus what the app adds: orders, invoices, SMS codes, feedback...).
 * Answers follow the app's conventions: status "0" = success with mes and data, anything else a failure with mes.
 */
final class Ops {
    static JsonObject db;
    static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, Op> OPS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int seq;

    interface Op {
        Object run(Map<String, String> p) throws Exception;
    }

    interface UserOp {
        Object run(JsonObject u, Map<String, String> p) throws Exception;
    }

    static void reset() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/backend/data.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        files.clear();
        seq = 0;
    }

    static Object call(String path, String action, Map<String, String> p) throws Exception {
        Op op = OPS.get((path + "#" + (action == null ? "" : action)).toLowerCase());
        return op == null ? null : op.run(p);
    }

    private static void op(String path, String action, Op op) {
        OPS.put((path + "#" + action).toLowerCase(), op);
    }

    /** An operation for a logged-in user: uid + guid (or UID + GUID) must name an account. */
    private static void uop(String path, String action, UserOp op) {
        op(path, action, p -> {
            JsonObject u = find(arr(db, "users"), "UID", v(p, "uid").isEmpty() ? v(p, "UID") : v(p, "uid"));
            String guid = v(p, "guid").isEmpty() ? v(p, "GUID") : v(p, "guid");
            return u == null || !s(u, "GUID").equalsIgnoreCase(guid) ? fail("登录已失效，请重新登录") : op.run(u, p);
        });
    }

    // ---- helpers over the JSON model

    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static JsonObject map(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object x = kv[i + 1];
            o.add((String) kv[i], x == null ? JsonNull.INSTANCE : x instanceof JsonElement ? (JsonElement) x
                    : x instanceof Number ? new JsonPrimitive((Number) x) : x instanceof Boolean ? new JsonPrimitive((Boolean) x)
                    : new JsonPrimitive(x.toString()));
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", "0");
        if (!o.has("mes")) {
            o.addProperty("mes", "数据返回成功");
        }
        return o;
    }

    static JsonObject fail(String mes) {
        return obj("status", "1", "mes", mes);
    }

    static JsonObject find(JsonArray a, String k, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), k).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray of(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** One page of a list, with the paging fields the screens read (currentPage echoes the request). */
    static JsonObject page(JsonArray all, Map<String, String> p) {
        int size = (int) d(v(p, "pagesize"));
        size = size > 0 ? size : 10;
        int current = Math.max(1, (int) d(v(p, "currentpage")));
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            data.add(all.get(i));
        }
        return ok("currentPage", current, "totalPage", Math.max(1, (all.size() + size - 1) / size), "pageSize", size,
                "recordCount", all.size(), "data", data);
    }

    static String nextId(JsonArray a) {
        long max = 0;
        for (JsonElement e : a) {
            max = Math.max(max, (long) d(s(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double money(double x) {
        return Math.round(x * 100) / 100.0;
    }

    static void message(JsonObject u, String title, String text) {
        JsonArray messages = arr(u, "messages");
        messages.add(obj("id", nextId(messages), "title", title, "description", text, "ctime", now()));
    }

    /** The app's DES (key = IV = "12345678", CBC, PKCS5), Base64 without a line break. */
    static String enc(String plain) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts as the app encrypts; null when the text is not such a ciphertext. */
    static String dec(String cipher) {
        try {
            byte[] bytes = Base64.getDecoder().decode(cipher.trim().replace(' ', '+').replaceAll("\\s", ""));
            return bytes.length == 0 ? null : new String(des(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher des(int mode) throws Exception {
        byte[] key = "12345678".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }

    /** EncodeUtil.encode: Base64 of UTF-8. */
    static String unbase64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- the model

    static JsonObject user(String idnumber) {
        return find(arr(db, "users"), "idnumber", idnumber == null ? "" : idnumber.trim());
    }

    static List<JsonObject> ordersOf(String idnumber) {
        JsonObject u = user(idnumber);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(arr(db, "orders"))) {
            if (u != null && s(o, "uid").equals(s(u, "UID"))) {
                l.add(o);
            }
        }
        return l;
    }

    static JsonObject course(String id) {
        return find(arr(db, "courses"), "id", id);
    }

    static String pic(JsonObject course) {
        return "course" + s(course, "id") + ".png";
    }

    static JsonObject trainclass(String tid) {
        return find(arr(db, "trainclasses"), "id", tid);
    }

    /** The class course with this tcid and its class: {tc, c}. */
    static JsonObject[] classCourse(String tcid) {
        for (JsonObject tc : list(arr(db, "trainclasses"))) {
            JsonObject c = find(arr(tc, "courses"), "tcid", tcid);
            if (c != null) {
                return new JsonObject[]{tc, c};
            }
        }
        return null;
    }

    static JsonObject enrolment(JsonObject u, String tid) {
        JsonElement e = map(u, "classes").get(tid);
        return e == null ? null : e.getAsJsonObject();
    }

    static boolean chosen(JsonObject u, JsonObject tc, String tcid) {
        JsonObject en = enrolment(u, s(tc, "id"));
        return en != null && contains(arr(en, "tcids"), tcid);
    }

    static boolean bought(JsonObject u, String cid) {
        return contains(arr(u, "courses"), cid);
    }

    static JsonObject lesson(JsonObject u, String lessonId) {
        return map(map(u, "progress"), lessonId);
    }

    static boolean done(JsonObject u, String lessonId) {
        JsonElement e = map(u, "progress").get(lessonId);
        return e != null && s(e.getAsJsonObject(), "done").equals("true");
    }

    static int progress(JsonObject u, JsonObject course) {
        JsonArray lessons = arr(course, "lessons");
        int done = 0;
        for (JsonObject l : list(lessons)) {
            done += done(u, s(l, "id")) ? 1 : 0;
        }
        return lessons.size() == 0 ? 100 : done * 100 / lessons.size();
    }

    static JsonObject exam(JsonObject u, String tcid) {
        return map(map(u, "exams"), tcid);
    }

    static int timesLeft(JsonObject u, JsonObject tc, String tcid) {
        JsonObject e = exam(u, tcid);
        return Math.max(0, (int) (d(s(map(tc, "exam"), "times")) + d(s(e, "bought")) - d(s(e, "used"))));
    }

    static int bestScore(JsonObject u, String tcid) {
        int best = -1;
        for (JsonObject a : list(arr(exam(u, tcid), "attempts"))) {
            best = Math.max(best, (int) d(s(a, "score")));
        }
        return best;
    }

    static boolean passed(JsonObject u, JsonObject tc, String tcid) {
        return bestScore(u, tcid) >= d(s(map(tc, "exam"), "qualified"));
    }

    /** All chosen courses of an enrolled class are learned to the end. */
    static boolean learned(JsonObject u, JsonObject tc) {
        JsonObject en = enrolment(u, s(tc, "id"));
        if (en == null) {
            return false;
        }
        for (JsonElement tcid : arr(en, "tcids")) {
            JsonObject c = find(arr(tc, "courses"), "tcid", tcid.getAsString());
            if (c == null || progress(u, course(s(c, "cid"))) < 100) {
                return false;
            }
        }
        return true;
    }

    /** 0 = qualified (learned, and every chosen course's exam passed where the class has exams), 1 = not. */
    static int qualified(JsonObject u, JsonObject tc) {
        if (!learned(u, tc)) {
            return 1;
        }
        if (s(tc, "ExamSettings").equals("1")) {
            for (JsonElement tcid : arr(enrolment(u, s(tc, "id")), "tcids")) {
                if (!passed(u, tc, tcid.getAsString())) {
                    return 1;
                }
            }
        }
        return 0;
    }

    static JsonObject classRow(JsonObject u, JsonObject tc) {
        boolean in = enrolment(u, s(tc, "id")) != null;
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(tc, "end")));
        return obj("id", (int) d(s(tc, "id")), "name", s(tc, "name"), "welcome", s(tc, "welcome"), "status", in ? "1" : "0",
                "isbuy", in ? 1 : 0, "markend", (int) days, "trainend", (int) days, "isqualified", in ? qualified(u, tc) : 1,
                "istrain", 1, "LearningSettings", s(tc, "LearningSettings"), "ExamSettings", s(tc, "ExamSettings"),
                "LearningProgress", learned(u, tc) ? "1" : "0", "selIsHanging", s(tc, "selIsHanging"),
                "setHangningTime", s(tc, "setHangningTime"), "selIsCheat", s(tc, "selIsCheat"), "year", s(tc, "year"));
    }

    /** findtraincourse / findtraincoursechoosesuccess: the class's three course lists, the professional one paged. */
    static JsonObject classCourses(JsonObject u, Map<String, String> p) {
        JsonObject tc = trainclass(v(p, "tid"));
        if (tc == null) {
            return fail("培训班不存在");
        }
        Map<String, List<JsonObject>> lists = new HashMap<>();
        for (JsonObject c : list(arr(tc, "courses"))) {
            JsonObject course = course(s(c, "cid"));
            String tcid = s(c, "tcid");
            boolean chosen = chosen(u, tc, tcid);
            int best = bestScore(u, tcid);
            String mark = !chosen ? "未选课" : best < 0 ? "未考试" : passed(u, tc, tcid) ? "已通过" : "未通过";
            lists.computeIfAbsent(s(c, "kind"), k -> new ArrayList<>()).add(obj("id", tcid, "cid", s(c, "cid"),
                    "name", s(course, "name"), "pic", pic(course), "appcpic", pic(course), "type", s(c, "kind"),
                    "classcount", (int) d(s(c, "classcount")), "price", (int) d(s(c, "price")), "ismark", mark,
                    "markscore", best < 0 ? "" : String.valueOf(best), "progress", String.valueOf(progress(u, course)),
                    "isselect", chosen ? 1 : 0, "required", s(c, "kind").equals("required") ? "1" : "0",
                    "selective", (int) d(s(tc, "selective")), "Xselclasscount", (int) d(s(tc, "Xselclasscount")),
                    "profession", (int) d(s(tc, "profession")), "Zselclasscount", (int) d(s(tc, "Zselclasscount"))));
        }
        JsonObject professional = page(of(lists.getOrDefault("profession", new ArrayList<>())), p);
        JsonObject data = obj("TrainClassActivecode", s(tc, "activecode"), "isapply", enrolment(u, s(tc, "id")) != null ? "1" : "0",
                "welcome", s(tc, "welcome"), "tprice", s(tc, "tprice"),
                "requiredList", of(lists.getOrDefault("required", new ArrayList<>())),
                "selectiveList", of(lists.getOrDefault("selective", new ArrayList<>())),
                "selectiveZList", professional.get("data"));
        JsonArray one = new JsonArray();
        one.add(data);
        return ok("currentPage", professional.get("currentPage"), "totalPage", professional.get("totalPage"), "data", one);
    }

    static JsonObject courseItem(JsonObject u, JsonObject c) {
        int collected = 0;
        for (JsonObject other : list(arr(db, "users"))) {
            collected += find(arr(other, "collect"), "cid", s(c, "id")) != null ? 1 : 0;
        }
        return obj("id", s(c, "id"), "name", s(c, "name"), "ename", s(c, "ename").isEmpty() ? null : s(c, "ename"),
                "author", s(c, "author"), "pic", pic(c), "apppic", pic(c), "price", d(s(c, "price")), "collectcount", collected, "salecount", (int) d(s(c, "salecount")),
                "isdiscount", 0, "isnew", 0, "description", s(c, "description"), "isbuy", u != null && bought(u, s(c, "id")) ? 1 : 0);
    }

    /** The account of a request that may come before login: by uid + guid when they match, else none. */
    static JsonObject maybeUser(Map<String, String> p) {
        JsonObject u = find(arr(db, "users"), "UID", v(p, "uid"));
        return u != null && s(u, "GUID").equalsIgnoreCase(v(p, "guid")) ? u : null;
    }

    static String place(String table, String idKey, String nameKey, String id) {
        return s(find(arr(db, table), idKey, id), nameKey);
    }

    static JsonObject profile(JsonObject u) {
        JsonObject major = find(arr(db, "majors"), "id", s(u, "majorId"));
        String pay = s(u, "paypassword");
        return obj("UID", s(u, "UID"), "uid", s(u, "UID"), "GUID", s(u, "GUID"), "guid", s(u, "GUID"), "name", s(u, "name"),
                "idnumber", enc(s(u, "idnumber")), "mobile", s(u, "mobile"),
                "province", place("provinces", "provinceID", "province", s(u, "provinceid")),
                "city", place("cities", "cityID", "city", s(u, "cityid")), "area", place("areas", "areaID", "area", s(u, "areaid")),
                "provinceid", s(u, "provinceid"), "cityid", s(u, "cityid"), "areaid", s(u, "areaid"),
                "unitsname", s(u, "unitsname"), "unitsid", s(u, "unitsid"), "gender", s(u, "gender"), "studentId", s(u, "studentId"),
                "headpic", s(u, "headpic"), "discheat", s(u, "discheat"), "paypassword", pay.isEmpty() ? "" : enc(pay),
                "isTrain", s(u, "isTrain"), "majorId", s(u, "majorId"), "majortext", s(major, "majorName"),
                "majorName", s(major, "description"), "activeid", s(u, "activeid"), "email", s(u, "email"));
    }

    /** updateusers / addstudentid: takes the profile fields that the request carries; null when done, else the failure. */
    static JsonObject updateProfile(JsonObject u, Map<String, String> p) {
        String id = v(p, "idnumber");
        if (p.containsKey("idnumber")) {
            JsonObject other = user(id);
            if (!id.matches("[0-9A-Za-z]{18}")) {
                return fail("请输入正确的身份证号");
            } else if (other != null && other != u) {
                return fail("该身份证号已被使用");
            }
        }
        JsonObject other = find(arr(db, "users"), "mobile", v(p, "mobile"));
        if (p.containsKey("mobile") && !v(p, "mobile").isEmpty() && other != null && other != u) {
            return fail("手机号已经被绑定");
        }
        for (String k : new String[]{"idnumber", "name", "mobile", "unitsname", "unitsid", "gender", "provinceid", "cityid", "areaid",
                "studentId", "email", "majorId"}) {
            if (p.containsKey(k)) {
                u.addProperty(k, v(p, k));
            }
        }
        return null;
    }

    static JsonObject newOrder(JsonObject u, String type, Map<String, String> p) {
        JsonArray orders = arr(db, "orders");
        String code = "HY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
        JsonObject o = obj("code", code, "uid", s(u, "UID"), "type", type, "total", money(d(v(p, "total"))), "status", "1",
                "ctime", now(), "paymethod", "", "daifu", "", "items", new JsonArray());
        orders.add(o);
        return o;
    }

    static final Map<String, String> LABELS = Map.of("1", "课程/电子书购买", "3", "账户充值", "4", "学习中心", "6", "培训教材", "7", "学习中心");

    static JsonObject orderRow(JsonObject o) {
        boolean paid = s(o, "status").equals("0");
        boolean daifu = !s(o, "daifu").isEmpty();
        return obj("code", s(o, "code"), "type", LABELS.getOrDefault(s(o, "type"), ""), "ctime", s(o, "ctime"),
                "total", d(s(o, "total")), "status", daifu ? "1" : "0",
                "statusname", paid ? "已完成" : daifu ? "等待好友代付" : "待付款", "paymethod", s(o, "paymethod"),
                "consignee", s(o, "consignee"), "sendStatus", s(o, "sendStatus"));
    }

    /** Pays an order from the payer's balance and gives the owner what was bought. */
    static JsonObject pay(JsonObject payer, JsonObject o) {
        if (o == null) {
            return fail("订单不存在");
        } else if (s(o, "status").equals("0")) {
            return fail("该订单已支付");
        }
        double total = d(s(o, "total"));
        if (d(s(payer, "balance")) + 1e-9 < total) {
            return fail("余额不足");
        }
        payer.addProperty("balance", money(d(s(payer, "balance")) - total));
        JsonObject owner = find(arr(db, "users"), "UID", s(o, "uid"));
        for (JsonObject item : list(arr(o, "items"))) {
            switch (s(o, "type")) {
                case "1":
                    arr(owner, "courses").add(s(item, "cid"));
                    JsonObject row = find(arr(owner, "cart"), "cid", s(item, "cid"));
                    arr(owner, "cart").remove(row);
                    JsonObject c = course(s(item, "cid"));
                    c.addProperty("salecount", (int) d(s(c, "salecount")) + 1);
                    break;
                case "4":
                    JsonObject e = exam(owner, s(item, "tcid"));
                    e.addProperty("bought", (int) d(s(e, "bought")) + (int) d(s(map(trainclass(s(item, "tid")), "exam"), "buytimes")));
                    break;
                case "6":
                    JsonObject book = find(arr(db, "books"), "id", s(item, "bid"));
                    book.addProperty("soldcount", (int) d(s(book, "soldcount")) + (int) d(s(item, "count")));
                    break;
                case "7":
                    JsonObject en = map(map(owner, "classes"), s(item, "tid"));
                    if (!en.has("ctime")) {
                        en.addProperty("ctime", now());
                    }
                    if (!contains(arr(en, "tcids"), s(item, "tcid"))) {
                        arr(en, "tcids").add(s(item, "tcid"));
                    }
                    break;
                default:
                    break;
            }
        }
        if (s(o, "type").equals("3")) {
            JsonObject to = o.has("toUserId") ? find(arr(db, "users"), "UID", s(o, "toUserId")) : owner;
            to.addProperty("balance", money(d(s(to, "balance")) + total));
            message(to, "充值到账", "您的账户已充值" + total + "元");
        }
        if (s(o, "type").equals("6")) {
            o.addProperty("sendStatus", "未发货");
        }
        o.addProperty("status", "0");
        o.addProperty("paymethod", payer == owner ? "余额支付" : "好友代付");
        o.addProperty("paytime", now());
        o.addProperty("daifu", "");
        message(owner, "订单支付成功", "订单" + s(o, "code") + "已由" + s(payer, "name") + "支付" + total + "元");
        return ok("mes", "支付成功");
    }

    static JsonArray parseArray(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Marks the answers of one exam attempt: an answer is right when it is the text of all correct options, in order. */
    static JsonObject judge(JsonArray answers, int[] score) {
        JsonArray marked = new JsonArray();
        for (JsonObject a : list(answers)) {
            JsonObject q = find(arr(db, "questions"), "id", s(a, "qid"));
            StringBuilder right = new StringBuilder();
            for (JsonObject option : list(arr(q == null ? new JsonObject() : q, "answerList"))) {
                right.append(s(option, "iscorrect").equals("0") ? s(option, "answers") : "");
            }
            boolean correct = q != null && right.toString().equals(s(a, "answer"));
            score[0] += correct ? (int) d(s(q, "scoremark")) : 0;
            marked.add(obj("qid", s(a, "qid"), "answer", s(a, "answer"), "iscorrect", correct ? "0" : "1"));
        }
        return obj("answers", marked);
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    static JsonArray filter(JsonArray all, java.util.function.Predicate<JsonObject> keep, java.util.function.Function<JsonObject, JsonObject> row) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list(all)) {
            if (keep.test(o)) {
                out.add(row.apply(o));
            }
        }
        return out;
    }

    static JsonArray newestFirst(JsonArray a) {
        List<JsonObject> l = list(a);
        l.sort((x, y) -> s(y, "ctime").compareTo(s(x, "ctime")));
        return of(l);
    }

    static {
        users();
        learning();
        orders();
        content();
        money();
    }

    // ---- usersService.aspx, MajorService.ashx, uploadheadpic.aspx, pageversion.aspx

    private static void users() {
        String path = "usersService.aspx";
        op(path, "login", p -> {
            String name = dec(v(p, "username")), password = dec(v(p, "password"));
            JsonObject u = name == null ? null : user(name);
            u = u != null || name == null || name.isEmpty() ? u : find(arr(db, "users"), "mobile", name);
            if (u == null || password == null || !s(u, "password").equals(password)) {
                return fail("用户名或密码错误");
            }
            boolean complete = !s(u, "name").isEmpty() && !s(u, "mobile").isEmpty() && !s(u, "unitsname").isEmpty() && !s(u, "majorId").isEmpty();
            return obj("status", complete ? "0" : "2", "mes", complete ? "登录成功" : "请完善个人信息", "data", profile(u));
        });
        op(path, "reg", p -> {
            String id = dec(v(p, "userID")), password = dec(v(p, "password"));
            if (id == null || !id.matches("[0-9A-Za-z]{18}")) {
                return fail("请输入正确的身份证号");
            } else if (password == null || password.length() < 6 || password.length() > 15) {
                return fail("请使用6-15位数字加字母作为密码");
            } else if (v(p, "name").isEmpty() || !v(p, "mobile").matches("1\\d{10}")) {
                return fail("请填写姓名和正确的手机号");
            } else if (user(id) != null) {
                return fail("该身份证号已注册");
            } else if (find(arr(db, "users"), "mobile", v(p, "mobile")) != null) {
                return fail("手机号已经被绑定");
            }
            JsonArray users = arr(db, "users");
            long uid = 1000;
            for (JsonObject o : list(users)) {
                uid = Math.max(uid, (long) d(s(o, "UID")));
            }
            String unitName = v(p, "unitname").isEmpty() ? place("units", "id", "name", v(p, "unitsid")) : v(p, "unitname");
            users.add(obj("UID", String.valueOf(uid + 1), "GUID", UUID.randomUUID().toString(), "idnumber", id, "password", password,
                    "name", v(p, "name"), "mobile", v(p, "mobile"), "gender", v(p, "gender"), "provinceid", v(p, "provinceid"),
                    "cityid", v(p, "cityid"), "areaid", v(p, "areaid"), "unitsid", v(p, "unitsid"), "unitsname", unitName,
                    "majorId", v(p, "major"), "studentId", "", "email", v(p, "email"), "headpic", "", "paypassword", "",
                    "balance", 0, "isTrain", "0", "activeid", v(p, "activeid"), "discheat", "0"));
            return ok("mes", "注册成功");
        });
        op(path, "sendmobilecode", p -> {
            String mobile = unbase64(v(p, "mobile")), type = unbase64(v(p, "mtype"));
            boolean known = find(arr(db, "users"), "mobile", mobile) != null;
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            } else if (type.equals("reg") && known) {
                return fail("手机号已经被绑定");
            } else if (type.equals("updateloginpwd") && !known) {
                return fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            arr(db, "codes").add(obj("mobile", mobile, "mtype", type, "code", code, "ctime", now()));
            return ok("mes", "发送成功", "code", code);
        });
        op(path, "validatemobile", p -> {
            String mobile = dec(v(p, "mobile"));
            if (mobile == null) {
                return fail("手机号格式不正确");
            }
            return find(arr(db, "users"), "mobile", mobile) != null ? obj("status", "0", "mes", "手机号已经被绑定")
                    : obj("status", "1", "mes", "手机号可以使用");
        });
        op(path, "findprovice", p -> ok("data", db.get("provinces")));
        op(path, "findcity", p -> ok("data", filter(arr(db, "cities"), c -> s(c, "fatherID").equals(v(p, "provinceId")), c -> c)));
        op(path, "findarea", p -> ok("data", filter(arr(db, "areas"), a -> s(a, "fatherID").equals(v(p, "cityId")), a -> a)));
        op(path, "initdepartment", p -> ok("data", filter(arr(db, "units"), u -> s(u, "provinceid").equals(v(p, "provinceid"))
                && s(u, "cityid").equals(v(p, "cityId").isEmpty() ? "0" : v(p, "cityId"))
                && s(u, "areaid").equals(v(p, "areaid").isEmpty() ? "0" : v(p, "areaid")), u -> obj("id", s(u, "id"), "name", s(u, "name")))));
        uop(path, "updateusers", (u, p) -> {
            JsonObject failure = updateProfile(u, p);
            return failure != null ? failure : ok("mes", "信息修改成功");
        });
        uop(path, "addstudentid", (u, p) -> {
            if (v(p, "studentId").isEmpty()) {
                return fail("请输入学号");
            }
            JsonObject failure = updateProfile(u, p);
            return failure != null ? failure : ok("mes", "修改学号成功");
        });
        op(path, "validateinfo", p -> {
            JsonObject u = user(String.valueOf(dec(v(p, "userID"))));
            return u != null && s(u, "mobile").equals(v(p, "phoneNumber")) ? obj("result", "success", "mes", "验证成功")
                    : obj("result", "fail", "mes", "身份证号与手机号不匹配");
        });
        op(path, "resetpwd", p -> {
            JsonObject u = user(String.valueOf(dec(v(p, "idnumber"))));
            String password = dec(v(p, "newPassword"));
            if (u == null || !s(u, "mobile").equals(v(p, "phoneNumber"))) {
                return fail("身份证号与手机号不匹配");
            } else if (password == null || password.length() < 6 || password.length() > 15) {
                return fail("请使用6-15位数字加字母作为密码");
            }
            u.addProperty("password", password);
            return ok("mes", "修改密码成功");
        });
        uop(path, "updatepaypassword", (u, p) -> {
            String pay = dec(v(p, "paypassword"));
            if (!s(u, "password").equals(dec(v(p, "password")))) {
                return fail("登录密码错误");
            } else if (pay == null || pay.isEmpty()) {
                return fail("请输入支付密码");
            }
            u.addProperty("paypassword", pay);
            return ok("mes", "设置支付密码成功");
        });
        op(path, "activecode", p -> {
            JsonObject code = find(arr(db, "activecodes"), "code", v(p, "code"));
            if (code == null) {
                return obj("status", "3", "mes", "激活码不存在");
            } else if (code.get("used").getAsBoolean()) {
                return obj("status", "2", "mes", "激活码已被使用");
            }
            code.addProperty("used", true);
            code.addProperty("ctime", now());
            return ok("mes", "激活成功，请完善信息");
        });
        uop(path, "findbanlance", (u, p) -> {
            JsonArray data = new JsonArray();
            data.add(obj("balance", d(s(u, "balance"))));
            return ok("data", data);
        });
        uop(path, "findallusers", (u, p) -> {
            JsonObject other = user(v(p, "idnumber"));
            if (other == null) {
                return fail("没有此用户");
            }
            JsonArray data = new JsonArray();
            data.add(obj("id", (long) d(s(other, "UID")), "name", s(other, "name"), "idnumber", s(other, "idnumber"), "mobile", s(other, "mobile")));
            return ok("data", data);
        });
        uop(path, "getdeliverylist", (u, p) -> {
            JsonArray data = filter(arr(u, "addresses"), a -> true, a -> obj("id", s(a, "id"), "name", s(a, "name"),
                    "phoneNum", enc(s(a, "phoneNum")), "address", enc(s(a, "address"))));
            return data.size() == 0 ? fail("暂无收货地址") : ok("data", data);
        });
        uop(path, "deliveryadd", (u, p) -> {
            String phone = dec(v(p, "phoneNum")), address = dec(v(p, "address"));
            phone = phone != null ? phone : v(p, "phoneNum");
            address = address != null ? address : v(p, "address");
            if (v(p, "name").isEmpty() || phone.isEmpty() || address.isEmpty()) {
                return fail("请填写完整的地址信息");
            }
            JsonArray addresses = arr(u, "addresses");
            addresses.add(obj("id", nextId(addresses), "name", v(p, "name"), "phoneNum", phone, "address", address));
            return ok("mes", "添加地址成功");
        });
        uop(path, "deliverydel", (u, p) -> arr(u, "addresses").remove(find(arr(u, "addresses"), "id", v(p, "id")))
                ? ok("mes", "删除成功") : fail("地址不存在"));
        op("MajorService.ashx", "", p -> ok("data", db.get("majors")));
        uop("uploadheadpic.aspx", "appfaceupload", (u, p) -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(v(p, "facestream").replace(' ', '+'));
            } catch (IllegalArgumentException e) {
                return fail("图片格式不正确");
            }
            if (image.length == 0) {
                return fail("图片格式不正确");
            }
            String name = "head_" + s(u, "UID") + "_" + (++seq) + ".png";
            files.put(name, image);
            u.addProperty("headpic", name);
            return ok("mes", "上传成功", "headpic", name);
        });
        op("pageversion.aspx", "getnewpageversion", p -> {
            JsonObject version = map(db, "versions").has(v(p, "appName")) ? map(map(db, "versions"), v(p, "appName"))
                    : map(map(db, "versions"), "eduportal");
            return obj("versionCode", s(version, "versionCode"), "versionName", s(version, "versionName"),
                    "downloadUrl", "https://admin.appserver.example/uploads/app/" + v(p, "appName") + "-" + s(version, "versionName") + ".apk");
        });
    }

    // ---- training classes, courses, progress, exams

    private static void learning() {
        String path = "trainclassService.aspx";
        uop(path, "findlearningtrainclass", (u, p) -> page(filter(arr(db, "trainclasses"), tc ->
                (!p.containsKey("trainyears") || s(tc, "year").equals(v(p, "trainyears")))
                        && (s(tc, "major").isEmpty() || v(p, "filter").isEmpty() || s(tc, "major").equals(v(p, "filter"))),
                tc -> classRow(u, tc)), p));
        uop(path, "findhistory", (u, p) -> page(filter(arr(db, "trainclasses"), tc -> enrolment(u, s(tc, "id")) != null,
                tc -> classRow(u, tc)), p));
        uop(path, "findtraincourse", (u, p) -> classCourses(u, p));
        uop(path, "findtraincoursechoosesuccess", (u, p) -> classCourses(u, p));
        uop(path, "findmarkcourse", (u, p) -> {
            JsonObject tc = trainclass(v(p, "tid"));
            if (tc == null || enrolment(u, v(p, "tid")) == null) {
                return fail("您未购买此培训班");
            }
            return ok("data", filter(arr(tc, "courses"), c -> chosen(u, tc, s(c, "tcid")), c -> obj("tcid", s(c, "tcid"),
                    "name", s(course(s(c, "cid")), "name"), "isqualified", passed(u, tc, s(c, "tcid")) ? 0 : 1)));
        });
        uop(path, "marksetdetail", (u, p) -> {
            JsonObject[] found = classCourse(v(p, "tcid"));
            if (found == null) {
                return fail("考试不存在");
            }
            JsonObject exam = map(found[0], "exam");
            JsonArray data = new JsonArray();
            data.add(obj("cmid", v(p, "tcid"), "coursename", s(course(s(found[1], "cid")), "name"),
                    "markminutes", String.valueOf((int) d(s(exam, "markminutes"))), "times", String.valueOf(timesLeft(u, found[0], v(p, "tcid"))),
                    "price", s(exam, "price"), "history", filter(arr(exam(u, v(p, "tcid")), "attempts"), a -> true,
                            a -> obj("ctime", s(a, "ctime"), "score", s(a, "score")))));
            return ok("data", data);
        });
        uop(path, "getcert", (u, p) -> {
            JsonObject tc = trainclass(v(p, "tid"));
            if (tc == null || enrolment(u, v(p, "tid")) == null || qualified(u, tc) != 0) {
                return fail("您还未获得该培训班的证书");
            }
            return ok("pic", "http://admin.training.example/uploads/original/cert_" + v(p, "tid") + "_" + s(u, "UID") + ".png");
        });
        String answers = "useranswerService.aspx";
        uop(answers, "setisqualified", (u, p) -> {
            JsonObject tc = trainclass(v(p, "tid"));
            if (tc == null || enrolment(u, v(p, "tid")) == null || qualified(u, tc) != 0) {
                return fail("未达到合格条件");
            }
            enrolment(u, v(p, "tid")).addProperty("qualified", now());
            return ok("mes", "已合格");
        });
        uop(answers, "useransweradd", (u, p) -> {
            JsonObject[] found = classCourse(v(p, "cmid"));
            JsonArray given = parseArray(v(p, "strjson"));
            if (found == null || given == null) {
                return fail("提交的答卷有误");
            }
            int[] score = {0};
            JsonObject attempt = judge(given, score);
            attempt.addProperty("ctime", now());
            attempt.addProperty("score", score[0]);
            attempt.addProperty("clientscore", v(p, "score"));
            arr(exam(u, v(p, "cmid")), "attempts").add(attempt);
            return ok("mes", "提交成功", "score", score[0], "qualified", score[0] >= d(s(map(found[0], "exam"), "qualified")) ? "1" : "0");
        });
        uop(answers, "updatetimes", (u, p) -> {
            JsonObject[] found = classCourse(v(p, "tcid"));
            if (found == null || timesLeft(u, found[0], v(p, "tcid")) <= 0) {
                return fail("考试次数已用完");
            }
            JsonObject e = exam(u, v(p, "tcid"));
            e.addProperty("used", (int) d(s(e, "used")) + 1);
            return ok("mes", "剩余" + timesLeft(u, found[0], v(p, "tcid")) + "次");
        });
        uop(answers, "findwrongrecord", (u, p) -> {
            JsonArray attempts = arr(exam(u, v(p, "tcid")), "attempts");
            JsonArray wrong = new JsonArray();
            if (attempts.size() > 0) {
                for (JsonObject a : list(arr(attempts.get(attempts.size() - 1).getAsJsonObject(), "answers"))) {
                    JsonObject q = find(arr(db, "questions"), "id", s(a, "qid"));
                    if (q != null && s(a, "iscorrect").equals("1")) {
                        wrong.add(obj("id", s(q, "id"), "type", s(q, "type"), "title", s(q, "title"), "answers", s(a, "answer"),
                                "answerList", q.get("answerList")));
                    }
                }
            }
            JsonArray data = new JsonArray();
            data.add(obj("questionList", wrong));
            return ok("data", data);
        });
        uop("questionService.aspx", "findquestionall", (u, p) -> {
            JsonObject[] found = classCourse(v(p, "cmid"));
            if (found == null) {
                return fail("考试不存在");
            } else if (timesLeft(u, found[0], v(p, "cmid")) <= 0) {
                return fail("考试次数已用完");
            }
            JsonObject exam = map(found[0], "exam");
            JsonObject data = obj("tid", s(found[0], "id"), "name", s(course(s(found[1], "cid")), "name"),
                    "qualified", (int) d(s(exam, "qualified")), "markminutes", (int) d(s(exam, "markminutes")));
            String[][] kinds = {{"1", "singleList"}, {"2", "checkList"}, {"3", "judgeList"}};
            for (String[] kind : kinds) {
                data.add(kind[1], filter(arr(db, "questions"), q -> s(q, "type").equals(kind[0]), q -> obj("id", s(q, "id"),
                        "title", s(q, "title"), "scoremark", (int) d(s(q, "scoremark")), "answerList", q.get("answerList"))));
            }
            JsonArray one = new JsonArray();
            one.add(data);
            return ok("data", one);
        });
        String courses = "courseService.aspx";
        op(courses, "recommendcourse", p -> page(filter(arr(db, "courses"), c -> c.has("recommend") && c.get("recommend").getAsBoolean(),
                c -> courseItem(maybeUser(p), c)), p));
        op(courses, "searchcourse", p -> ok("data", filter(arr(db, "courses"), c -> s(c, "name").contains(v(p, "filter"))
                || s(c, "author").contains(v(p, "filter")), c -> courseItem(maybeUser(p), c))));
        op(courses, "findcourseall", p -> page(filter(arr(db, "courses"), c -> v(p, "filter").equals("p") || v(p, "filter").isEmpty()
                || s(c, "category").equals(v(p, "filter")), c -> courseItem(maybeUser(p), c)), p));
        op(courses, "coursedetail", p -> {
            JsonObject c = course(v(p, "id")), u = maybeUser(p);
            if (c == null) {
                return fail("课程不存在");
            }
            boolean inCenter = false;
            if (u != null) {
                for (JsonObject tc : list(arr(db, "trainclasses"))) {
                    for (JsonObject cc : list(arr(tc, "courses"))) {
                        inCenter |= s(cc, "cid").equals(s(c, "id")) && chosen(u, tc, s(cc, "tcid"))
                                && (v(p, "tid").isEmpty() || v(p, "tid").equals(s(tc, "id")));
                    }
                }
            }
            JsonArray lessons = new JsonArray();
            List<JsonObject> all = list(arr(c, "lessons"));
            for (int i = 0; i < all.size(); i++) {
                String id = s(all.get(i), "id");
                JsonElement progress = u == null ? null : map(u, "progress").get(id);
                lessons.add(obj("id", id, "name", s(all.get(i), "name"), "author", s(c, "author"),
                        "address", "http://video.courses.example/o_" + id + ".mp4", "isfirst", u != null && done(u, id) ? "1" : "0",
                        "numbers", String.valueOf(i + 1), "lasttime", progress == null ? 0L : (long) d(s(progress.getAsJsonObject(), "lasttime")),
                        "tid", v(p, "tid")));
            }
            JsonObject course = obj("id", s(c, "id"), "name", s(c, "name"), "pic", pic(c), "price", d(s(c, "price")),
                    "isbuy", u != null && (bought(u, s(c, "id")) || inCenter) ? "1" : "0", "incenter", inCenter ? "1" : "0",
                    "classesnumber", String.valueOf(all.size()), "timelength", (int) d(s(c, "timelength")),
                    "description", s(c, "description"), "edescription", s(c, "edescription"), "expertpic", "expert" + s(c, "id") + ".png");
            return ok("data", obj("course", course, "classesList", lessons));
        });
        op("categoryService.aspx", "findcategory", p -> ok("data", db.get("categories")));
        op("categoryService.aspx", "getggxktypelist", p -> ok("data", filter(arr(db, "courses"), c -> c.has("civil"),
                c -> courseItem(maybeUser(p), c))));
        // PlayVideo and Home send the lesson as cid and the course as classesid / classid: the lesson is whichever id is one.
        uop("classesrecordService.aspx", "classesrecordadd", (u, p) -> {
            String lesson = lessonOf(v(p, "classesid"), v(p, "cid"));
            if (lesson == null) {
                return fail("课时不存在");
            }
            lesson(u, lesson).addProperty("lasttime", (long) d(v(p, "lasttime")));
            return ok("mes", "记录成功");
        });
        uop("learnrecordService.aspx", "addclassrecord", (u, p) -> {
            String lesson = lessonOf(v(p, "classid"), v(p, "cid"));
            if (lesson == null) {
                return fail("课时不存在");
            }
            lesson(u, lesson).addProperty("done", true);
            return ok("mes", "学习记录已保存");
        });
    }

    static String lessonOf(String... ids) {
        for (JsonObject c : list(arr(db, "courses"))) {
            for (String id : ids) {
                if (find(arr(c, "lessons"), "id", id) != null) {
                    return id;
                }
            }
        }
        return null;
    }

    // ---- orders, cart, favourites, payments

    private static void orders() {
        String path = "ordersService.aspx";
        uop(path, "ordersadd", (u, p) -> {
            String type = v(p, "type");
            JsonArray items = new JsonArray();
            JsonObject extra = new JsonObject();
            if (type.equals("1") || type.equals("6")) {
                JsonArray given = parseArray(v(p, "strjson"));
                if (given == null || given.size() == 0) {
                    return fail("请选择商品");
                }
                for (JsonObject g : list(given)) {
                    JsonObject c = course(s(g, "cid")), book = find(arr(db, "books"), "id", s(g, "bid"));
                    if (type.equals("1") && (c == null || bought(u, s(c, "id")))) {
                        return fail(c == null ? "课程不存在" : "您已购买过《" + s(c, "name") + "》");
                    } else if (type.equals("6") && book == null) {
                        return fail("教材不存在");
                    }
                    items.add(type.equals("1") ? obj("cid", s(c, "id"), "name", s(c, "name"), "count", 1, "price", d(s(c, "price")))
                            : obj("bid", s(book, "id"), "name", s(book, "name"), "count", Math.max(1, (int) d(s(g, "bcount"))),
                            "price", d(s(book, "price"))));
                }
                if (type.equals("6")) {
                    JsonObject address = find(arr(u, "addresses"), "id", v(p, "shipAdress"));
                    if (address == null) {
                        return fail("请选择收货地址");
                    }
                    extra.addProperty("consignee", s(address, "name"));
                    extra.addProperty("address", s(address, "address"));
                }
            } else if (type.equals("3")) {
                if (p.containsKey("toUserId")) {
                    if (find(arr(db, "users"), "UID", v(p, "toUserId")) == null) {
                        return fail("没有此用户");
                    }
                    extra.addProperty("toUserId", v(p, "toUserId"));
                }
                items.add(obj("name", "账户充值", "count", 1, "price", d(v(p, "total"))));
            } else if (type.equals("4")) {
                JsonObject[] found = classCourse(v(p, "tcid"));
                if (found == null) {
                    return fail("考试不存在");
                }
                items.add(obj("tid", s(found[0], "id"), "tcid", v(p, "tcid"), "name", s(course(s(found[1], "cid")), "name") + " 考试次数",
                        "count", (int) d(s(map(found[0], "exam"), "buytimes")), "price", d(v(p, "total"))));
            } else if (type.equals("7")) {
                JsonArray given = parseArray(v(p, "userselectjson"));
                if (given == null || given.size() == 0) {
                    return fail("请选择课程");
                }
                for (JsonObject g : list(given)) {
                    JsonObject tc = trainclass(s(g, "tid"));
                    JsonObject c = tc == null ? null : find(arr(tc, "courses"), "tcid", s(g, "tcid"));
                    if (c == null) {
                        return fail("课程不存在");
                    }
                    items.add(obj("tid", s(g, "tid"), "tcid", s(g, "tcid"), "name", s(course(s(c, "cid")), "name"), "count", 1,
                            "price", d(s(g, "subtotal"))));
                }
            } else {
                return fail("订单类型错误");
            }
            if (d(v(p, "total")) < 0 || (type.equals("3") && d(v(p, "total")) <= 0)) {
                return fail("金额不正确");
            }
            JsonObject o = newOrder(u, type, p);
            o.add("items", items);
            extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return ok("mes", "订单创建成功", "ordercode", s(o, "code"));
        });
        uop(path, "updatepaystatus", (u, p) -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "code"));
            if (!v(p, "paymethod").equals("4")) {
                return fail("不支持的支付方式");
            } else if (o != null && !s(o, "uid").equals(s(u, "UID"))) {
                return fail("订单不存在");
            }
            return pay(u, o);
        });
        uop(path, "anotherpay", (u, p) -> {
            if (!v(p, "payer").isEmpty() && !v(p, "payer").equalsIgnoreCase(s(u, "idnumber"))) {
                return fail("付款人信息不符");
            }
            JsonObject o = find(arr(db, "orders"), "code", v(p, "code"));
            if (o != null && !s(o, "uid").equals(s(u, "UID")) && !s(o, "daifu").equals(s(u, "UID"))) {
                return fail("没有此代付请求");
            }
            return pay(u, o);
        });
        uop(path, "purchasecourse", (u, p) -> page(filter(arr(db, "courses"), c -> bought(u, s(c, "id")),
                c -> obj("id", s(c, "id"), "name", s(c, "name"), "pic", pic(c), "price", d(s(c, "price")))), p));
        uop(path, "orderslist", (u, p) -> {
            Matcher m = Pattern.compile("status\\s*=\\s*(\\d)").matcher(v(p, "filter"));
            String status = m.find() ? m.group(1) : null;
            return page(filter(newestFirst(arr(db, "orders")), o -> s(o, "uid").equals(s(u, "UID"))
                    && (status == null || s(o, "status").equals(status)), Ops::orderRow), p);
        });
        uop(path, "ordersdetail", (u, p) -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "code"));
            if (o == null || !(s(o, "uid").equals(s(u, "UID")) || s(o, "daifu").equals(s(u, "UID")))) {
                return fail("订单不存在");
            }
            return ok("data", obj("proInfo", filter(arr(o, "items"), i -> true, i -> obj("tname", s(i, "name"),
                    "T_count", s(i, "count"), "t_count", s(i, "count"), "T_price", s(i, "price"), "t_price", s(i, "price")))));
        });
        uop(path, "paymentlist", (u, p) -> page(filter(arr(db, "orders"), o -> s(o, "daifu").equals(s(u, "UID")) && s(o, "status").equals("1"),
                o -> obj("username", s(find(arr(db, "users"), "UID", s(o, "uid")), "name"), "code", s(o, "code"),
                        "applytime", s(o, "applytime"), "total", s(o, "total"))), p));
        uop(path, "applypayment", (u, p) -> {
            JsonObject payer = find(arr(db, "users"), "UID", v(p, "payer"));
            JsonObject o = find(arr(db, "orders"), "code", v(p, "ordercode"));
            if (payer == null || payer == u) {
                return fail("没有此用户");
            } else if (o == null || !s(o, "uid").equals(s(u, "UID")) || s(o, "status").equals("0")) {
                return fail("订单不存在或已支付");
            }
            o.addProperty("daifu", s(payer, "UID"));
            o.addProperty("applytime", now());
            message(payer, "代付请求", s(u, "name") + "请您代付订单" + s(o, "code") + "，金额" + s(o, "total") + "元");
            return ok("mes", "代付申请已发送");
        });
        uop(path, "refusepayment", (u, p) -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "code"));
            if (o == null || !s(o, "daifu").equals(s(u, "UID"))) {
                return fail("没有此代付请求");
            }
            o.addProperty("daifu", "");
            message(find(arr(db, "users"), "UID", s(o, "uid")), "代付被拒绝", s(u, "name") + "拒绝了订单" + s(o, "code") + "的代付请求");
            return ok("mes", "已成功拒绝好友的代付请求");
        });
        String cart = "myshopcartService.aspx";
        uop(cart, "findmyshopcart", (u, p) -> ok("data", filter(arr(u, "cart"), r -> course(s(r, "cid")) != null, r -> obj("id", s(r, "id"),
                "cid", s(r, "cid"), "cname", s(course(s(r, "cid")), "name"), "cpic", pic(course(s(r, "cid"))),
                "cprice", d(s(course(s(r, "cid")), "price"))))));
        uop(cart, "myshopcartadd", (u, p) -> {
            JsonObject c = course(v(p, "cid"));
            if (c == null) {
                return fail("课程不存在");
            } else if (bought(u, v(p, "cid"))) {
                return fail("您已购买过该课程");
            } else if (find(arr(u, "cart"), "cid", v(p, "cid")) != null) {
                return fail("该课程已在购物车中");
            }
            arr(u, "cart").add(obj("id", nextId(arr(u, "cart")), "cid", v(p, "cid")));
            return ok("mes", "加入购物车成功");
        });
        uop(cart, "myshopcartdelete", (u, p) -> arr(u, "cart").remove(find(arr(u, "cart"), "id", v(p, "id")))
                ? ok("mes", "删除成功") : fail("购物车中没有该课程"));
        String collect = "collectService.aspx";
        uop(collect, "findcollectcourseall", (u, p) -> page(filter(arr(u, "collect"), r -> course(s(r, "cid")) != null,
                r -> obj("id", s(r, "id"), "cid", s(r, "cid"), "name", s(course(s(r, "cid")), "name"), "pic", pic(course(s(r, "cid"))),
                        "price", d(s(course(s(r, "cid")), "price")))), p));
        uop(collect, "collectdelete", (u, p) -> {
            int removed = 0;
            for (String id : v(p, "id").split(",")) {
                removed += arr(u, "collect").remove(find(arr(u, "collect"), "id", id.trim())) ? 1 : 0;
            }
            return removed > 0 ? ok("mes", "删除成功") : fail("收藏不存在");
        });
        // The gateways only hand back what the app passes to its payment SDK stand-ins; they never mark an order paid.
        op("APP_Alipay.aspx", "appalipay", p -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "orderno"));
            if (o == null || s(o, "status").equals("0")) {
                return o == null ? "订单不存在" : "该订单已支付";
            }
            String content = "{\"out_trade_no\":\"" + s(o, "code") + "\",\"total_amount\":\"" + s(o, "total") + "\",\"subject\":\""
                    + LABELS.getOrDefault(s(o, "type"), "订单") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The app_id is a fixed value, biz_content goes in as raw JSON, and the fields are
            // joined with &amp; entities; Alipay's own order strings URL-encode each value and
            // join the pairs with a plain &.
            String order = "app_id=2016000000000000&amp;biz_content=" + content + "&amp;charset=utf-8&amp;method=alipay.trade.app.pay"
                    + "&amp;sign_type=RSA2&amp;timestamp=" + now() + "&amp;version=1.0";
            // sign_type says RSA2, yet sign is the uppercase hex MD5 of the order string with the
            // traincbase parameter appended; Alipay takes an RSA2 sign only as a Base64 RSA
            // signature over SHA-256 made with the merchant's private key, so it would refuse this
            // one.
            return order + "&amp;sign=" + md5(order + v(p, "traincbase"));
        });
        op("APP_WXPay.aspx", "wxpay", p -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "orderno"));
            if (o == null || s(o, "status").equals("0")) {
                return fail(o == null ? "订单不存在" : "该订单已支付");
            }
            // The nonce and timestamp are made here, and prepay is derived from the order code
            // alone, so one order always gets the same prepayid; WeChat Pay hands out its prepay
            // id from its own unified order call instead.
            String nonce = md5(s(o, "code") + RANDOM.nextLong()).substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + md5(s(o, "code")).substring(0, 20).toLowerCase();
            // appid and partnerid are fixed values, and sign is an MD5 over the fields with no
            // merchant API key; WeChat Pay's MD5 signing appends &key= and the merchant's key
            // before hashing, so the service would not accept this sign.
            return ok("appid", "wxstandin0000000", "partnerid", "1900000000", "prepayid", prepay, "noncestr", nonce, "timestamp", time,
                    "package", "Sign=WXPay", "packageX", "Sign=WXPay",
                    "sign", md5("appid=wxstandin0000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + prepay
                            + "&timestamp=" + time));
        });
    }

    // ---- news, notices, messages, help, experts, forum, feedback, textbooks, questionnaire

    private static void content() {
        op("newsService.aspx", "findnewsall", p -> page(filter(newestFirst(arr(db, "news")), n -> v(p, "filter").isEmpty()
                || s(n, "type").equals(v(p, "filter")), n -> n), p));
        op("newsService.aspx", "searchnews", p -> page(filter(newestFirst(arr(db, "news")), n -> s(n, "title").contains(v(p, "title")), n -> n), p));
        op("noticeService.aspx", "findnoticeall", p -> page(newestFirst(arr(db, "notices")), p));
        op("noticeService.aspx", "mhsearch", p -> page(filter(newestFirst(arr(db, "notices")), n -> s(n, "name").contains(v(p, "name")), n -> n), p));
        uop("messageService.aspx", "findmessage", (u, p) -> page(newestFirst(arr(u, "messages")), p));
        uop("messageService.aspx", "messageclear", (u, p) -> {
            u.add("messages", new JsonArray());
            return ok("mes", "清除列表成功");
        });
        op("helpusService.aspx", "findhelpusall", p -> page(arr(db, "helps"), p));
        op("expertService.aspx", "findexpertall", p -> page(arr(db, "experts"), p));
        uop("feedbackService.aspx", "feedbackadd", (u, p) -> {
            if (v(p, "content").isEmpty()) {
                return fail("请输入反馈内容");
            }
            arr(db, "feedback").add(obj("uid", s(u, "UID"), "content", v(p, "content"), "ctime", now()));
            return ok("mes", "提交成功");
        });
        String forum = "postService.aspx";
        op(forum, "findpostall", p -> page(filter(newestFirst(arr(db, "posts")), x -> true, x -> obj("id", s(x, "id"),
                "name", s(x, "name"), "content", s(x, "content"), "username", s(x, "username"), "headpic", s(x, "headpic"),
                "ctime", s(x, "ctime"), "pageview", s(x, "pageview"), "commentcount", String.valueOf(arr(x, "commentList").size()),
                "picList", arr(x, "picList"))), p));
        op(forum, "postdetail", p -> {
            JsonObject post = find(arr(db, "posts"), "id", v(p, "id"));
            if (post == null) {
                return fail("帖子不存在");
            }
            post.addProperty("pageview", (int) d(s(post, "pageview")) + 1);
            JsonArray data = new JsonArray();
            data.add(obj("commentList", arr(post, "commentList")));
            return ok("data", data);
        });
        uop(forum, "comment", (u, p) -> {
            JsonObject post = find(arr(db, "posts"), "id", v(p, "pid"));
            if (post == null || v(p, "content").isEmpty()) {
                return fail("评论失败");
            }
            arr(post, "commentList").add(obj("name", s(u, "name"), "headpic", s(u, "headpic"), "ctime", now(),
                    "content", v(p, "content"), "replyList", new JsonArray()));
            return ok("mes", "评论成功");
        });
        uop(forum, "postadd", (u, p) -> {
            if (v(p, "name").isEmpty() || v(p, "content").isEmpty()) {
                return fail("请填写标题和内容");
            }
            JsonArray posts = arr(db, "posts"), pics = new JsonArray();
            for (String pic : v(p, "pic").split(",")) {
                if (!pic.trim().isEmpty()) {
                    pics.add(obj("pic", pic.trim()));
                }
            }
            posts.add(obj("id", nextId(posts), "uid", s(u, "UID"), "plate", v(p, "plate"), "name", v(p, "name"), "content", v(p, "content"),
                    "username", s(u, "name"), "headpic", s(u, "headpic"), "ctime", now(), "pageview", 0, "picList", pics,
                    "commentList", new JsonArray()));
            return ok("mes", "发布成功");
        });
        op("textboxService.aspx", "gettextboxlist", p -> page(filter(arr(db, "books"), b -> v(p, "filter").isEmpty()
                || s(b, "type").equals(v(p, "filter")), b -> {
            JsonObject row = new JsonObject();
            for (String[] k : new String[][]{{"id", "id"}, {"Name", "name"}, {"ImgUrl", "img"}, {"price", "price"}, {"soldcount", "soldcount"},
                    {"author", "author"}, {"press", "press"}, {"remark", "remark"}, {"time", "time"}}) {
                JsonElement value = k[0].equals("price") ? new JsonPrimitive(d(s(b, k[1]))) : new JsonPrimitive(s(b, k[1]));
                row.add("T_" + k[0], value);
                row.add("t_" + k[0], value);
            }
            return row;
        }), p));
        op("WenjuanService.ashx", "getwenjuanbyid", p -> {
            JsonObject wj = find(arr(db, "questionnaires"), "wjid", v(p, "wjid"));
            if (wj == null) {
                return obj("Status", "1", "mes", "问卷不存在");
            }
            JsonObject answer = wj.deepCopy();
            answer.addProperty("Status", "0");
            answer.addProperty("mes", "数据返回成功");
            for (JsonObject q : list(arr(answer, "QuestionList"))) {
                q.addProperty("wjid", s(wj, "wjid"));
            }
            return answer;
        });
        op("WenjuanService.ashx", "UserSubmitWJ", p -> {
            JsonObject u = find(arr(db, "users"), "UID", v(p, "uid")), answers;
            try {
                answers = JsonParser.parseString(v(p, "wjsonstr")).getAsJsonObject();
            } catch (Exception e) {
                return fail("提交的问卷有误");
            }
            if (u == null || find(arr(db, "questionnaires"), "wjid", s(answers, "wjid")) == null) {
                return fail(u == null ? "请先登录" : "问卷不存在");
            }
            arr(db, "wjanswers").add(obj("uid", s(u, "UID"), "ctime", now(), "answers", answers));
            return ok("mes", "提交成功");
        });
    }

    // ---- balance: withdrawals and invoices

    private static void money() {
        uop("withdrawService.aspx", "withdrawadd", (u, p) -> {
            double cash = d(v(p, "cash"));
            String way = v(p, "way");
            String account = way.equals("1") ? v(p, "alipayaccount") : way.equals("2") ? v(p, "waccount") : v(p, "baccount");
            if (cash <= 0 || account.isEmpty() || !Arrays.asList("1", "2", "3").contains(way)) {
                return fail("请填写正确的提现信息");
            } else if (d(s(u, "balance")) + 1e-9 < cash) {
                return fail("余额不足");
            }
            u.addProperty("balance", money(d(s(u, "balance")) - cash));
            JsonObject w = obj("cash", cash, "fee", d(v(p, "fee")), "way", way, "account", account, "atime", now(), "status", "未受理");
            for (String k : new String[]{"alipayname", "wname", "bank", "bname", "branchname"}) {
                w.addProperty(k, v(p, k));
            }
            arr(u, "withdrawals").add(w);
            return ok("mes", "提现申请已提交");
        });
        uop("withdrawService.aspx", "withdrawlist", (u, p) -> page(filter(newestFirst(arr(u, "withdrawals")), w -> true, w -> w), p));
        uop("billService.aspx", "add", (u, p) -> {
            JsonObject o = find(arr(db, "orders"), "code", v(p, "ordercode"));
            if (o == null || !s(o, "uid").equals(s(u, "UID"))) {
                return fail("订单不存在");
            } else if (v(p, "title").isEmpty() || v(p, "type").isEmpty()) {
                return fail("请完善发票信息");
            }
            JsonObject bill = find(arr(u, "invoices"), "oid", v(p, "ordercode"));
            if (bill == null) {
                bill = obj("oid", v(p, "ordercode"), "ctime", now(), "statusname", "未开票");
                arr(u, "invoices").add(bill);
            }
            for (String k : new String[]{"title", "details", "address", "receiver", "linkphone", "mailmethod", "content"}) {
                bill.addProperty(k, v(p, k));
            }
            bill.addProperty("typename", v(p, "type"));
            bill.addProperty("amount", d(v(p, "amount")));
            return ok("mes", "发票申请已提交");
        });
        uop("billService.aspx", "findbill", (u, p) -> page(newestFirst(arr(u, "invoices")), p));
    }
}
