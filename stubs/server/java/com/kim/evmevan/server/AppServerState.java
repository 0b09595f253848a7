/*
 * Every method here runs under the AppServer dispatch lock and changes plain collections with no
 * locking of its own. Requests arrive as a map of string parameters read through need, opt,
 * integer and money, and a refusal is a thrown Failure. Time drives much of the state: tick,
 * called before every request, releases due locks back into busBalance or bits and runs one draw
 * per elapsed drawPeriodSeconds. Each draw splits a node's luckyReward among its holders by locked
 * amount and its popularityReward equally among them. Chain transfers move token balances kept per
 * address, apart from the custodial busBalance, except that a BR transfer to an account's recharge
 * address also credits that account.
 */
package com.kim.evmevan.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import okio.Buffer;
import okio.ByteString;

/**
 * The in-memory state of {@link AppServer}, the stand-in for the app's server: accounts and the codes sent to
 * them, profiles, bindings, certification, the custodial BR balance with its records and locks, a small chain
 * (wallets by public key, token balances by address, actions, blocks), node draws, tasks, articles and their
 * comments and likes. Seed data comes from app-server-seed.json; everything else is computed from the requests.
 */
class AppServerState {

    static final long DAY = 86400000L;
    static final int PAGE_SIZE = 10;
    static final BigDecimal ZERO = BigDecimal.ZERO;
    static final String BR = "BR";

    /** A refused request: its code and message go out as errCode and msg. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int BAD_PARAM = 101, BAD_CODE = 102, NOT_ENOUGH = 103, NOT_FOUND = 104, LOGIN_EXPIRED = 152;

    static final List<String> CERTIFICATE_FIELDS = Arrays.asList("certificateType", "certificateName", "certificateID",
            "certificatePicture", "certificateVersoPicture", "certificateHeldPicture");

    static class Account {
        int memberId;
        String token, username, registerType, mobile = "", countryCode = "86", email = "";
        String nickName, gender = "", headimage = "", motto = "", invitationCode, referer = "";
        long birth, createDate;
        String certificateStatus = "none", certificateRemark = "";
        long certificateDate;
        Map<String, String> certificate = new HashMap<>();
        boolean isMerchant;
        String authStatus = "3";
        String publicKey, accountName, accountAddress, rechargeAddress;
        BigDecimal busBalance = ZERO, bits = ZERO;
        double taskPower;
        Set<String> tokenIds = new HashSet<>();
        List<Map<String, Object>> records = new ArrayList<>();
        List<Lock> locks = new ArrayList<>();
        List<Earning> earnings = new ArrayList<>();
        List<Map<String, Object>> finishedTasks = new ArrayList<>();
        Map<String, Integer> taskProgress = new HashMap<>();
    }

    /** BR or Bit-S held for a time: nodeId 0 is a general lock, others a node lock. */
    static class Lock {
        long id, createDate, releaseDate;
        int nodeId;
        boolean bits, released;
        BigDecimal amount;

        boolean activeAt(long time) {
            return createDate <= time && time < releaseDate;
        }
    }

    static class Earning {
        long date;
        int nodeId;
        BigDecimal lucky, popularity;
    }

    static class Article {
        JsonObject seed;
        int browse;
        Set<Integer> supporters = new HashSet<>();
        List<Map<String, Object>> reviews = new ArrayList<>();
    }

    final String base;
    final JsonObject seed;
    final JsonObject rules;
    final Random random = new Random();
    final Gson gson = new Gson();

    final Map<String, Object[]> codes = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Account> tokens = new HashMap<>();
    int nextMemberId = 10001;
    long nextId = 1;

    final Map<String, String> addressNames = new HashMap<>();
    final Map<String, Map<String, BigDecimal>> balances = new HashMap<>();
    final Map<String, List<Map<String, Object>>> actions = new HashMap<>();
    final String chainId = sha256("evmevan stand-in chain");
    long headBlockNum = 1, headBlockTime = System.currentTimeMillis();
    String headBlockId = sha256("genesis");

    final List<JsonObject> seedTokens, seedNodes, seedTasks;
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    long lastDraw = System.currentTimeMillis();
    int drawCount;
    final Map<Integer, BigDecimal> nodePaid = new HashMap<>();
    Map<String, Object> lastDrawSummary;

    AppServerState(String base) {
        this.base = base;
        seed = JsonParser.parseReader(new InputStreamReader(
                AppServerState.class.getResourceAsStream("/app-server-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        rules = seed.getAsJsonObject("rules");
        seedTokens = seedList("tokens");
        seedNodes = seedList("nodes");
        seedTasks = seedList("tasks");
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            Article article = new Article();
            article.seed = e.getAsJsonObject();
            articles.put(article.seed.get("id").getAsInt(), article);
        }
        seedPictures(seed);
    }

    /** Serves each picture that the seed names as files/KIND-....png with the placeholder /files/KIND.png. */
    void seedPictures(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) seedPictures(item);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) seedPictures(entry.getValue());
        } else if (e.isJsonPrimitive() && e.getAsString().matches("files/\\w+-.+\\.png")) {
            String name = e.getAsString().substring("files/".length());
            try (InputStream in = AppServerState.class.getResourceAsStream("/files/" + name.substring(0, name.indexOf('-')) + ".png")) {
                files.put(name, new Buffer().readFrom(in).readByteArray());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            fileTypes.put(name, "image/png");
        }
    }

    // ---- helpers

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) throw new Failure(BAD_PARAM, "缺少参数 " + key);
        return value.trim();
    }

    static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    static int integer(Map<String, String> p, String key, int fallback) {
        String value = opt(p, key);
        try {
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(BAD_PARAM, "参数错误 " + key);
        }
    }

    static BigDecimal money(String value) {
        try {
            BigDecimal amount = new BigDecimal(value.trim()).setScale(8, RoundingMode.DOWN);
            if (amount.signum() > 0) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new Failure(BAD_PARAM, "金额无效");
    }

    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    static <T> List<T> page(List<T> all, int pageNumber, int size) {
        int from = Math.max(0, (pageNumber - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pages(int total) {
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** A chain address: "BR" and base58 text with its checksum, as the app's BrChainValidateUtils reads it. */
    static String address(String seed) {
        return "BR" + org.bitcoinj.core.Base58.encodeChecked(0, Arrays.copyOf(org.bitcoinj.core.Sha256Hash.hash(seed.getBytes(StandardCharsets.UTF_8)), 20));
    }

    static boolean isAddress(String text) {
        try {
            return text.startsWith("BR") && org.bitcoinj.core.Base58.decodeChecked(text.substring(2)) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static String sha256(String text) {
        return ByteString.encodeUtf8(text).sha256().hex();
    }

    static String hex(String text) {
        return ByteString.encodeUtf8(text).hex();
    }

    static String unhex(String hex) {
        try {
            return ByteString.decodeHex(hex).utf8();
        } catch (RuntimeException e) {
            throw new Failure(BAD_PARAM, "交易数据无效");
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + path;
    }

    double rule(String key) {
        return rules.get(key).getAsDouble();
    }

    List<JsonObject> seedList(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    // ---- codes, accounts and sessions

    static String codeKey(String userName) {
        return userName.trim().toLowerCase(Locale.ROOT);
    }

    String sendCode(String userName) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(codeKey(userName), new Object[]{code, now()});
        System.out.println("AppServer: code " + code + " sent to " + userName);
        return code;
    }

    String codeSentTo(String userName) {
        Object[] sent = codes.get(codeKey(userName));
        return sent == null ? null : (String) sent[0];
    }

    boolean useCode(String userName, String code) {
        if (userName == null || userName.isEmpty()) return false;
        String key = codeKey(userName);
        Object[] sent = codes.get(key);
        if (sent == null || now() - (Long) sent[1] > 10 * 60000L || !sent[0].equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    void checkCode(String userName, String code) {
        if (!useCode(userName, code)) throw new Failure(BAD_CODE, "验证码错误");
    }

    /** A code sent to either of the account's contacts. */
    void checkCode(Account a, Map<String, String> p) {
        String code = need(p, "code");
        if (!useCode(a.mobile, code) && !useCode(a.email, code)) throw new Failure(BAD_CODE, "验证码错误");
    }

    void sendCodeToAccount(Account a) {
        String code = sendCode(a.mobile.isEmpty() ? a.email : a.mobile);
        if (!a.mobile.isEmpty() && !a.email.isEmpty()) {
            codes.put(codeKey(a.email), new Object[]{code, now()});
        }
    }

    Account byContact(String userName) {
        for (Account a : accounts) {
            if (userName.equalsIgnoreCase(a.mobile) || userName.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    Account byInvitationCode(String code) {
        for (Account a : accounts) {
            if (a.invitationCode.equalsIgnoreCase(code)) return a;
        }
        return null;
    }

    Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    Map<String, Object> login(Map<String, String> p) {
        String userName = need(p, "userName");
        checkCode(userName, need(p, "code"));
        Account a = byContact(userName);
        if (a == null) {
            Account inviter = null;
            if (!opt(p, "invitationCode").isEmpty()) {
                inviter = byInvitationCode(opt(p, "invitationCode"));
                if (inviter == null) throw new Failure(BAD_PARAM, "邀请码无效");
            }
            a = register(userName, opt(p, "countryCode"));
            if (inviter != null) setInviter(a, inviter);
        }
        if (a.token != null) tokens.remove(a.token);
        a.token = sha256(a.memberId + ":" + now() + ":" + random.nextLong());
        tokens.put(a.token, a);
        return account(a);
    }

    Account register(String userName, String countryCode) {
        Account a = new Account();
        a.memberId = nextMemberId++;
        a.username = userName;
        a.createDate = now();
        if (userName.contains("@")) {
            a.email = userName;
            a.registerType = "email";
        } else {
            a.mobile = userName;
            a.registerType = "mobile";
        }
        if (!countryCode.isEmpty()) a.countryCode = countryCode;
        a.nickName = "用户" + a.memberId;
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            a.invitationCode = code.toString();
        } while (byInvitationCode(a.invitationCode) != null);
        a.rechargeAddress = address("recharge:" + a.memberId);
        for (JsonObject token : seedTokens) {
            if (token.get("shown").getAsBoolean()) a.tokenIds.add(str(token, "tokenId"));
        }
        for (JsonElement merchant : seed.getAsJsonArray("merchants")) {
            if (merchant.getAsString().equals(userName)) a.isMerchant = true;
        }
        a.bits = BigDecimal.valueOf(rule("signUpBits")).setScale(8, RoundingMode.DOWN);
        BigDecimal reward = BigDecimal.valueOf(rule("signUpReward")).setScale(8, RoundingMode.DOWN);
        a.busBalance = reward;
        record(a, "reward", "income", reward, "注册奖励", "", "", "", "");
        accounts.add(a);
        return a;
    }

    void setInviter(Account a, Account inviter) {
        if (inviter == a) throw new Failure(BAD_PARAM, "不能填写自己的邀请码");
        if (!a.referer.isEmpty()) throw new Failure(BAD_PARAM, "已填写邀请码");
        a.referer = inviter.invitationCode;
        progress(a, "11");
        progress(inviter, "12");
    }

    void setInvitationCode(Account a, Map<String, String> p) {
        Account inviter = byInvitationCode(need(p, "invitationCode"));
        if (inviter == null) throw new Failure(BAD_PARAM, "邀请码无效");
        setInviter(a, inviter);
    }

    void logout(Account a) {
        tokens.remove(a.token);
        a.token = null;
    }

    void destroy(Account a, Map<String, String> p) {
        checkCode(a, p);
        logout(a);
        accounts.remove(a);
    }

    void validateCode(Account a, Map<String, String> p) {
        String userName = need(p, "userName");
        if (!userName.equalsIgnoreCase(a.mobile) && !userName.equalsIgnoreCase(a.email)) {
            throw new Failure(BAD_PARAM, "账号不符");
        }
        checkCode(userName, need(p, "code"));
    }

    void bind(Account a, Map<String, String> p) {
        String userName = need(p, "userName");
        checkCode(userName, need(p, "code"));
        if (byContact(userName) != null) throw new Failure(BAD_PARAM, "该账号已被绑定");
        if (userName.contains("@")) {
            a.email = userName;
        } else {
            a.mobile = userName;
            if (!opt(p, "countryCode").isEmpty()) a.countryCode = opt(p, "countryCode");
        }
    }

    void unbind(Account a, Map<String, String> p) {
        String userName = need(p, "userName");
        boolean email = userName.equalsIgnoreCase(a.email);
        if (!email && !userName.equalsIgnoreCase(a.mobile)) throw new Failure(BAD_PARAM, "账号不符");
        checkCode(userName, need(p, "code"));
        if ((email ? a.mobile : a.email).isEmpty()) throw new Failure(BAD_PARAM, "至少保留一个账号");
        if (email) {
            a.email = "";
        } else {
            a.mobile = "";
        }
    }

    Map<String, Object> account(Account a) {
        return obj("memberId", a.memberId, "token", a.token, "username", a.username, "registerType", a.registerType,
                "mobile", a.mobile, "email", a.email, "countryCode", a.countryCode, "nickName", a.nickName,
                "headimage", a.headimage, "gender", a.gender, "birth", a.birth, "motto", a.motto,
                "invitationCode", a.invitationCode, "certificateStatus", a.certificateStatus,
                "name", a.certificate.containsKey("certificateName") ? a.certificate.get("certificateName") : "",
                "accountAddress", a.accountAddress, "accountName", a.accountName, "address", a.rechargeAddress,
                "amount", plain(a.busBalance), "balance", a.busBalance.doubleValue(), "bcoAmount", plain(a.busBalance),
                "rewardAmount", plain(totalEarned(a)), "status", 1, "memState", 1, "sysType", "android",
                "activeDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(a.createDate));
    }

    static int level(Map<String, Object> power) {
        return 1 + (int) ((Double) power.get("computePowerValue") / 60);
    }

    Map<String, Object> memberInfo(Account a) {
        Map<String, Object> power = power(a);
        int level = level(power);
        return obj("username", a.username, "nickName", a.nickName, "gender", a.gender, "birth", a.birth,
                "headimage", a.headimage, "motto", a.motto, "mobile", a.mobile, "email", a.email, "referer", a.referer,
                "isMerchant", a.isMerchant, "authStatus", a.authStatus, "certificateStatus", a.certificateStatus,
                "certificateName", a.certificate.get("certificateName"), "certificateID", a.certificate.get("certificateID"),
                "certificateType", a.certificate.get("certificateType"), "certificateRemark", a.certificateRemark,
                "computePower", power, "computerPowerEarnings", plain(lastEarnings(a)),
                "level", String.valueOf(level), "levelName", "LV" + level, "levelIcon", url("files/level-" + level + ".png"));
    }

    void changeProfile(Account a, Map<String, String> p) {
        String gender = opt(p, "gender");
        if (!gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) throw new Failure(BAD_PARAM, "参数错误 gender");
        String birth = opt(p, "birth");
        if (!birth.isEmpty()) {
            try {
                a.birth = birth.matches("\\d+") ? Long.parseLong(birth) : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(birth).getTime();
            } catch (ParseException e) {
                throw new Failure(BAD_PARAM, "参数错误 birth");
            }
        }
        if (!opt(p, "nickname").isEmpty()) a.nickName = opt(p, "nickname");
        if (!opt(p, "headimage").isEmpty()) a.headimage = opt(p, "headimage");
        if (!gender.isEmpty()) a.gender = gender;
    }

    void feedback(Account a, Map<String, String> p) {
        feedbacks.add(obj("memberId", a.memberId, "content", need(p, "content"), "attach", opt(p, "attach"),
                "version", opt(p, "version"), "createDate", now()));
    }

    Map<String, Object> upload(byte[] bytes, String fileName, String contentType) {
        if (bytes == null || bytes.length == 0) throw new Failure(BAD_PARAM, "缺少参数 file");
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "upload-" + (nextId++) + (dot < 0 ? "" : fileName.substring(dot));
        files.put(name, bytes);
        fileTypes.put(name, contentType == null ? "application/octet-stream" : contentType);
        return obj("url", base + "files/" + name);
    }

    String certify(Account a, Map<String, String> p) {
        if ("success".equals(a.certificateStatus)) throw new Failure(BAD_PARAM, "已认证");
        if ("wait".equals(a.certificateStatus)) throw new Failure(BAD_PARAM, "审核中");
        for (String key : CERTIFICATE_FIELDS) {
            a.certificate.put(key, need(p, key));
        }
        a.certificateStatus = "wait";
        a.certificateRemark = "";
        a.certificateDate = now();
        return "提交成功";
    }

    void review(Account a, boolean passed, String remark) {
        if (!"wait".equals(a.certificateStatus)) throw new IllegalStateException("no certification waits for review");
        a.certificateStatus = passed ? "success" : "fail";
        a.certificateRemark = remark == null ? "" : remark;
        if (passed) progress(a, "10");
    }

    Map<String, Object> certificateInfo(Account a) {
        Map<String, Object> info = obj("certificateStatus", a.certificateStatus, "certificateRemark", a.certificateRemark,
                "certificateDate", a.certificateDate == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(a.certificateDate));
        for (String key : CERTIFICATE_FIELDS) {
            info.put(key, a.certificate.containsKey(key) ? a.certificate.get(key) : "");
        }
        return info;
    }

    // ---- compute power and tasks

    int friends(Account a) {
        int count = 0;
        for (Account other : accounts) if (a.invitationCode.equals(other.referer)) count++;
        return count;
    }

    Map<String, Object> power(Account a) {
        double task = Math.min(a.taskPower, rule("taskMaxValue"));
        double social = Math.min(friends(a) * rule("socialPerFriend"), rule("socialMaxValue"));
        double locked = Math.min(Math.round(lockedTotal(a, false).doubleValue() * rule("busLockedPerBr") * 100) / 100.0,
                rule("busLockedMaxValue"));
        return obj("taskValue", task, "taskMaxValue", rule("taskMaxValue"), "socialValue", social,
                "socialMaxValue", rule("socialMaxValue"), "busLockedValue", locked, "busLockedMaxValue", rule("busLockedMaxValue"),
                "computePowerValue", task + social + locked,
                "computePowerMaxValue", rule("taskMaxValue") + rule("socialMaxValue") + rule("busLockedMaxValue"));
    }

    Map<String, Object> computePowerDetail(Account a) {
        Map<String, Object> detail = power(a);
        detail.put("taskName", "任务算力");
        detail.put("taskDetail", "完成任务获得，上限" + plain(BigDecimal.valueOf(rule("taskMaxValue"))));
        detail.put("socialName", "超级社交算力");
        detail.put("socialDetail", "每邀请一位好友获得" + plain(BigDecimal.valueOf(rule("socialPerFriend"))));
        detail.put("busLockedName", "锁仓算力");
        detail.put("busLockedDetail", "普通锁仓每个BR获得" + plain(BigDecimal.valueOf(rule("busLockedPerBr"))));
        List<Map<String, Object>> taskList = new ArrayList<>();
        for (Map<String, Object> done : a.finishedTasks) {
            taskList.add(obj("id", done.get("id"), "taskName", done.get("taskName"), "logo", done.get("logo"),
                    "score", done.get("score"), "finishDate", done.get("finishDate")));
        }
        detail.put("taskList", taskList);
        detail.put("lockedList", Collections.singletonList(obj("freezeName", "普通锁仓", "logo", url("files/op-lock.png"),
                "freezeTotal", plain(lockedTotal(a, false)))));
        detail.put("refererList", Collections.singletonList(obj("refererName", "直接邀请", "logo", url("files/op-invite.png"),
                "refererNum", friends(a))));
        return detail;
    }

    static String taskKey(JsonObject task) {
        return str(task, "id") + "@" + ("day".equals(str(task, "period")) ? String.valueOf(now() / DAY) : "once");
    }

    /** One step of the task of that kind, for the period that runs now. */
    void progress(Account a, String taskEnum) {
        for (JsonObject task : seedTasks) {
            if (!taskEnum.equals(str(task, "taskEnum"))) continue;
            String key = taskKey(task);
            int done = a.taskProgress.containsKey(key) ? a.taskProgress.get(key) : 0;
            int schedule = task.get("schedule").getAsInt();
            if (done >= schedule) continue;
            a.taskProgress.put(key, done + 1);
            if (done + 1 == schedule) {
                double score = task.get("score").getAsDouble();
                a.taskPower += score;
                a.finishedTasks.add(0, obj("id", nextId++, "finishDate", now(), "score", score,
                        "logo", url(str(task, "logo")), "taskName", str(task, "name")));
            }
        }
    }

    /** The tasks still to do: one done for the period that runs now is left out (finishedTasks lists it). */
    List<Map<String, Object>> taskList(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject task : seedTasks) {
            String key = taskKey(task);
            int done = a.taskProgress.containsKey(key) ? a.taskProgress.get(key) : 0;
            int schedule = task.get("schedule").getAsInt();
            if (done >= schedule) continue;
            list.add(obj("id", str(task, "id"), "name", str(task, "name"), "taskEnum", str(task, "taskEnum"),
                    "score", task.get("score").getAsDouble(), "schedule", schedule, "currSchedule", done,
                    "period", str(task, "period"), "periodName", str(task, "periodName"),
                    "logo", url(str(task, "logo")), "synopsis", str(task, "synopsis")));
        }
        return list;
    }

    Map<String, Object> finishedTasks(Account a, Map<String, String> p) {
        return obj("total", a.finishedTasks.size(), "totalPages", pages(a.finishedTasks.size()), "pageSize", PAGE_SIZE,
                "id", a.memberId, "finishTaskList", page(a.finishedTasks, integer(p, "pageNumber", 1), PAGE_SIZE));
    }

    // ---- BR balance, records and locks

    Map<String, Object> record(Account a, String opType, String type, BigDecimal amount, String statusName,
                               String targetName, String memo, String address, String sn) {
        Map<String, Object> record = obj("id", nextId++, "amount", amount.doubleValue(), "opType", opType, "type", type,
                "statusName", statusName, "status", 1, "icon", url("files/op-" + opType + ".png"), "createDate", now(),
                "targetName", targetName, "username", a.username, "memo", memo, "currencyType", "busBalance",
                "accountAddress", address, "sn", sn);
        a.records.add(0, record);
        return record;
    }

    void spend(Account a, BigDecimal amount) {
        if (a.busBalance.compareTo(amount) < 0) throw new Failure(NOT_ENOUGH, "余额不足");
        a.busBalance = a.busBalance.subtract(amount);
    }

    BigDecimal lockedTotal(Account a, boolean inNodes) {
        BigDecimal total = ZERO;
        for (Lock lock : a.locks) {
            if (!lock.released && !lock.bits && (lock.nodeId != 0) == inNodes) total = total.add(lock.amount);
        }
        return total;
    }

    Lock lock(Account a, int nodeId, boolean bits, BigDecimal amount, int days) {
        Lock lock = new Lock();
        lock.id = nextId++;
        lock.nodeId = nodeId;
        lock.bits = bits;
        lock.amount = amount;
        lock.createDate = now();
        lock.releaseDate = lock.createDate + days * DAY;
        a.locks.add(0, lock);
        return lock;
    }

    void lockGeneral(Account a, Map<String, String> p) {
        BigDecimal amount = money(need(p, "busNum"));
        int days = integer(p, "day", 0);
        if (days <= 0) throw new Failure(BAD_PARAM, "参数错误 day");
        checkCode(a, p);
        spend(a, amount);
        lock(a, 0, false, amount, days);
        record(a, "lock", "expend", amount, "普通锁仓", "", days + "天", "", "");
        progress(a, "14");
    }

    Map<String, Object> lockedInfo(Account a, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Lock lock : a.locks) {
            if (lock.bits) continue;
            list.add(obj("lockedId", lock.id, "amount", lock.amount.doubleValue(), "releaseDate", lock.releaseDate,
                    "typeName", lock.nodeId == 0 ? "普通锁仓" : "节点" + lock.nodeId + "锁仓",
                    "type", lock.nodeId == 0 ? "general" : "node", "status", lock.released ? "released" : "locked"));
        }
        return obj("bcooLockedList", page(list, integer(p, "pageNumber", 1), PAGE_SIZE), "total", list.size());
    }

    Map<String, Object> transRecords(Account a, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        String currencyType = opt(p, "currencyType");
        for (Map<String, Object> record : a.records) {
            if (currencyType.isEmpty() || currencyType.equals(record.get("currencyType"))) list.add(record);
        }
        return obj("busRecordList", page(list, integer(p, "pageNumber", 1), PAGE_SIZE), "total", list.size(),
                "totalPages", pages(list.size()));
    }

    Map<String, Object> transDetail(Account a, Map<String, String> p) {
        long id = integer(p, "id", 0);
        for (Map<String, Object> record : a.records) {
            if (((Number) record.get("id")).longValue() == id) return record;
        }
        throw new Failure(NOT_FOUND, "记录不存在");
    }

    void transferBr(Account a, Map<String, String> p) {
        String receiverName = need(p, "receiver");
        Account receiver = byContact(receiverName);
        if (receiver == null) receiver = byInvitationCode(receiverName);
        if (receiver == null) throw new Failure(NOT_FOUND, "收款账户不存在");
        if (receiver == a) throw new Failure(BAD_PARAM, "不能转给自己");
        BigDecimal amount = money(need(p, "amount"));
        checkCode(a, p);
        spend(a, amount);
        receiver.busBalance = receiver.busBalance.add(amount);
        String sn = sha256("transfer:" + nextId + ":" + now());
        record(a, "transfer", "expend", amount, "转账成功", receiver.username, opt(p, "memo"), "", sn);
        record(receiver, "transfer", "income", amount, "转账成功", a.username, opt(p, "memo"), "", sn);
    }

    void withdraw(Account a, Map<String, String> p) {
        if (!BR.equals(need(p, "currency"))) throw new Failure(BAD_PARAM, "币种不支持");
        String address = need(p, "address");
        if (!isAddress(address)) throw new Failure(BAD_PARAM, "地址无效");
        BigDecimal amount = money(need(p, "amount"));
        checkCode(a, p);
        BigDecimal fee = BigDecimal.valueOf(rule("withdrawFee"));
        spend(a, amount.add(fee));
        JsonObject token = tokenBySymbol(BR);
        String txId = sha256("withdraw:" + address + ":" + amount + ":" + nextId + ":" + now());
        credit(address, token, amount);
        chainAction(address, 1, txId, token, amount, a.rechargeAddress, address, opt(p, "memo"));
        record(a, "withdraw", "expend", amount.add(fee), "提币成功", "", opt(p, "memo"), address, txId);
        newBlock(txId);
        progress(a, "15");
    }

    /** Locks Bit-S (no amounts given: all of it, for bitsLockDays) or BR (amounts over lockDate days) to nodes. */
    void lockNodes(Account a, Map<String, String> p) {
        List<Integer> nodeIds = new ArrayList<>();
        for (String id : need(p, "nodeIds").split(",")) {
            int nodeId;
            try {
                nodeId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw new Failure(BAD_PARAM, "参数错误 nodeIds");
            }
            if (node(nodeId) == null) throw new Failure(NOT_FOUND, "节点不存在");
            nodeIds.add(nodeId);
        }
        boolean bits = opt(p, "amounts").isEmpty();
        BigDecimal amount;
        int days;
        if (bits) {
            amount = a.bits;
            days = (int) rule("bitsLockDays");
            if (amount.signum() <= 0) throw new Failure(NOT_ENOUGH, "Bit-S不足");
            a.bits = ZERO;
        } else {
            amount = money(need(p, "amounts"));
            days = integer(p, "lockDate", 0);
            if (days <= 0) throw new Failure(BAD_PARAM, "参数错误 lockDate");
            spend(a, amount);
            record(a, "lock", "expend", amount, "节点锁仓", "", days + "天", "", "");
            progress(a, "14");
        }
        BigDecimal share = amount.divide(BigDecimal.valueOf(nodeIds.size()), 8, RoundingMode.DOWN);
        BigDecimal rest = amount.subtract(share.multiply(BigDecimal.valueOf(nodeIds.size())));
        for (int i = 0; i < nodeIds.size(); i++) {
            lock(a, nodeIds.get(i), bits, i == 0 ? share.add(rest) : share, days);
        }
    }

    // ---- node draws: each period a node's rewards go to the holders of its active locks

    JsonObject node(int nodeId) {
        for (JsonObject node : seedNodes) if (node.get("nodeId").getAsInt() == nodeId) return node;
        return null;
    }

    /** Releases the locks that are due and runs the draws of the periods that have ended. */
    void tick() {
        long now = now();
        for (Account a : accounts) {
            for (Lock lock : a.locks) {
                if (lock.released || lock.releaseDate > now) continue;
                lock.released = true;
                if (lock.bits) {
                    a.bits = a.bits.add(lock.amount);
                } else {
                    a.busBalance = a.busBalance.add(lock.amount);
                    record(a, "unlock", "income", lock.amount, "锁仓释放", "", "", "", "");
                }
            }
        }
        long period = (long) (rule("drawPeriodSeconds") * 1000);
        while (lastDraw + period <= now) {
            lastDraw += period;
            draw(lastDraw);
        }
    }

    BigDecimal held(Account a, int nodeId, long time) {
        BigDecimal total = ZERO;
        for (Lock lock : a.locks) if (lock.nodeId == nodeId && lock.activeAt(time)) total = total.add(lock.amount);
        return total;
    }

    BigDecimal nodeTotal(int nodeId, long time) {
        BigDecimal total = ZERO;
        for (Account a : accounts) total = total.add(held(a, nodeId, time));
        return total;
    }

    void draw(long date) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = ZERO, popularityTotal = ZERO, network = ZERO;
        int rewarded = 0;
        for (JsonObject node : seedNodes) {
            int nodeId = node.get("nodeId").getAsInt();
            BigDecimal nodeTotal = nodeTotal(nodeId, date);
            network = network.add(nodeTotal);
            List<Account> holders = new ArrayList<>();
            for (Account a : accounts) if (held(a, nodeId, date).signum() > 0) holders.add(a);
            BigDecimal lucky = holders.isEmpty() ? ZERO : node.get("luckyReward").getAsBigDecimal();
            BigDecimal popularity = holders.isEmpty() ? ZERO : node.get("popularityReward").getAsBigDecimal();
            for (Account a : holders) {
                Earning earning = new Earning();
                earning.date = date;
                earning.nodeId = nodeId;
                earning.lucky = lucky.multiply(held(a, nodeId, date)).divide(nodeTotal, 8, RoundingMode.DOWN);
                earning.popularity = popularity.divide(BigDecimal.valueOf(holders.size()), 8, RoundingMode.DOWN);
                a.earnings.add(0, earning);
                BigDecimal sum = earning.lucky.add(earning.popularity);
                a.busBalance = a.busBalance.add(sum);
                record(a, "reward", "income", sum, "节点收益", str(node, "nodeName"), "", "", "");
            }
            BigDecimal paid = nodePaid.containsKey(nodeId) ? nodePaid.get(nodeId) : ZERO;
            nodePaid.put(nodeId, paid.add(lucky).add(popularity));
            rows.add(obj("bpnodeId", nodeId, "nodeName", str(node, "nodeName"), "luckyguyAmount", lucky.doubleValue(),
                    "popularity", nodeTotal.doubleValue(), "luckyguyCount", holders.size()));
            total = total.add(lucky).add(popularity);
            popularityTotal = popularityTotal.add(popularity);
            rewarded += holders.size();
        }
        rows.add(0, obj("bpnodeId", 0, "nodeName", "", "luckyguyAmount", total.subtract(popularityTotal).doubleValue(),
                "popularity", network.doubleValue(), "luckyguyCount", rewarded));
        drawCount++;
        lastDrawSummary = obj("date", date, "luckyguyCount", rewarded, "totalAmount", total.doubleValue(),
                "popuAmount", popularityTotal.doubleValue(), "bitSn", network.doubleValue(), "listdata", rows);
    }

    BigDecimal lastEarnings(Account a) {
        BigDecimal sum = ZERO;
        for (Earning earning : a.earnings) {
            if (earning.date == lastDraw) {
                sum = sum.add(earning.lucky).add(earning.popularity);
            }
        }
        return sum;
    }

    BigDecimal totalEarned(Account a) {
        BigDecimal sum = ZERO;
        for (Earning earning : a.earnings) sum = sum.add(earning.lucky).add(earning.popularity);
        return sum;
    }

    Map<String, Object> nodeList(Account a) {
        long now = now();
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (JsonObject node : seedNodes) {
            int nodeId = node.get("nodeId").getAsInt();
            int members = 0;
            for (Account other : accounts) if (held(other, nodeId, now).signum() > 0) members++;
            nodes.add(obj("nodeId", nodeId, "nodeName", str(node, "nodeName"), "bitS", plain(nodeTotal(nodeId, now)),
                    "bitR", plain(nodePaid.containsKey(nodeId) ? nodePaid.get(nodeId) : ZERO),
                    "isMember", held(a, nodeId, now).signum() > 0, "memberNum", members, "isSelect", false));
        }
        return obj("allBpNodes", nodes, "bitsAmount", plain(a.bits), "bcoAmount", plain(a.busBalance),
                "nextLuckyTime", lastDraw + (long) (rule("drawPeriodSeconds") * 1000) - now, "luckyBatchNum", drawCount + 1);
    }

    BigDecimal nodeHoldings(Account a) {
        BigDecimal total = ZERO;
        for (JsonObject node : seedNodes) total = total.add(held(a, node.get("nodeId").getAsInt(), now()));
        return total;
    }

    Map<String, Object> bitsMining(Account a) {
        return obj("bitsAmount", plain(nodeHoldings(a)), "yesterDayAmount", plain(lastEarnings(a)));
    }

    Map<String, Object> bitsPower(Account a) {
        BigDecimal network = ZERO, paid = ZERO;
        for (JsonObject node : seedNodes) network = network.add(nodeTotal(node.get("nodeId").getAsInt(), now()));
        for (BigDecimal value : nodePaid.values()) paid = paid.add(value);
        return obj("bitsAmountTotal", network.doubleValue(), "bitsAmount", nodeHoldings(a).doubleValue(),
                "profitAmountTotal", paid.doubleValue(), "profitAmount", totalEarned(a).doubleValue(),
                "yesterDayAmount", lastEarnings(a).doubleValue(),
                "yesterDayAmountTotal", lastDrawSummary == null ? 0.0 : lastDrawSummary.get("totalAmount"));
    }

    List<Map<String, Object>> allBitsDetails(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Lock lock : a.locks) {
            if (lock.nodeId == 0) continue;
            list.add(obj("nodeId", lock.nodeId, "bitSAmount", lock.amount.doubleValue(), "createDate", lock.createDate,
                    "state", lock.released ? 1 : 0, "remainingdays", lock.released ? 0 : (int) ((lock.releaseDate - now() + DAY - 1) / DAY)));
        }
        return list;
    }

    Map<String, Object> bitsDetailsByNode(Account a, Map<String, String> p) {
        int nodeId = integer(p, "nodeId", 0);
        if (node(nodeId) == null) throw new Failure(NOT_FOUND, "节点不存在");
        BigDecimal mine = ZERO;
        for (Earning earning : a.earnings) if (earning.nodeId == nodeId) mine = mine.add(earning.lucky).add(earning.popularity);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Lock lock : a.locks) {
            if (lock.nodeId == nodeId && lock.activeAt(now())) {
                list.add(obj("bitsAmount", lock.amount.doubleValue(), "remainingdays", (int) ((lock.releaseDate - now() + DAY - 1) / DAY)));
            }
        }
        return obj("bitScale", obj("bitsAmount", held(a, nodeId, now()).doubleValue(), "bitsTotal", nodeTotal(nodeId, now()).doubleValue(),
                "bitR", mine.doubleValue(), "bitRTotal", (nodePaid.containsKey(nodeId) ? nodePaid.get(nodeId) : ZERO).doubleValue()),
                "bitSList", list);
    }

    Map<String, Object> yesterday(Account a) {
        Map<String, Object> summary = lastDrawSummary == null
                ? obj("luckyguyCount", 0, "totalAmount", 0.0, "popuAmount", 0.0, "bitSn", 0.0, "listdata", new ArrayList<>())
                : new LinkedHashMap<>(lastDrawSummary);
        summary.put("earnings", lastEarnings(a).doubleValue());
        return summary;
    }

    /**
     * The account's draw earnings summed by day (0, "yyyy-MM-dd"), week (1, "MM-dd~MM-dd" from Monday) or month
     * (2, "yyyy-MM"), newest first; a week's row also has what arrived in all.
     */
    List<Map<String, Object>> report(Account a, int kind) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat(kind == 0 ? "yyyy-MM-dd" : kind == 1 ? "MM-dd" : "yyyy-MM", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Earning earning : a.earnings) {
            long day = earning.date / DAY * DAY;
            long weekStart = day - ((day / DAY + 3) % 7) * DAY;
            String key = kind == 1 ? format.format(weekStart) + "~" + format.format(weekStart + 6 * DAY) : format.format(day);
            Map<String, Object> row = rows.get(key);
            if (row == null) {
                row = obj(kind == 0 ? "date" : kind == 1 ? "week" : "month", key, "luckyguyAmount", 0.0, "popuAmount", 0.0);
                if (kind == 1) row.put("arrivedAmount", 0.0);
                rows.put(key, row);
            }
            row.put("luckyguyAmount", (Double) row.get("luckyguyAmount") + earning.lucky.doubleValue());
            row.put("popuAmount", (Double) row.get("popuAmount") + earning.popularity.doubleValue());
            if (kind == 1) row.put("arrivedAmount", (Double) row.get("arrivedAmount") + earning.lucky.add(earning.popularity).doubleValue());
        }
        return new ArrayList<>(rows.values());
    }

    // ---- the chain

    JsonObject tokenById(String tokenId) {
        for (JsonObject token : seedTokens) if (str(token, "tokenId").equals(tokenId)) return token;
        return null;
    }

    JsonObject tokenBySymbol(String symbol) {
        for (JsonObject token : seedTokens) if (str(token, "symbolCode").equals(symbol)) return token;
        return null;
    }

    BigDecimal balance(String address, String tokenId) {
        Map<String, BigDecimal> held = address == null ? null : balances.get(address);
        return held == null || !held.containsKey(tokenId) ? ZERO : held.get(tokenId);
    }

    void credit(String address, JsonObject token, BigDecimal amount) {
        if (!balances.containsKey(address)) balances.put(address, new HashMap<String, BigDecimal>());
        balances.get(address).put(str(token, "tokenId"), balance(address, str(token, "tokenId")).add(amount));
    }

    void chainAction(String address, int type, String txId, JsonObject token, BigDecimal amount, String from, String to, String memo) {
        if (!actions.containsKey(address)) actions.put(address, new ArrayList<Map<String, Object>>());
        actions.get(address).add(0, obj("trx_id", txId, "createdAt", now(), "symbolCode", str(token, "symbolCode"),
                "tokenId", str(token, "tokenId"), "quantity", plain(amount), "logo", url(str(token, "logo")),
                "typeName", type == 0 ? "转出" : "转入", "trxStatusName", "成功", "status", "executed",
                "memo", memo, "from", from, "to", to, "type", type));
    }

    void newBlock(String txId) {
        headBlockNum++;
        headBlockId = sha256(headBlockId + txId);
        headBlockTime = now();
    }

    Map<String, Object> tokenInfo(JsonObject token, String address, boolean owned) {
        BigDecimal balance = balance(address, str(token, "tokenId"))
                .setScale(Integer.parseInt(str(token, "symbolPrecision")), RoundingMode.DOWN);
        return obj("tokenId", str(token, "tokenId"), "symbolCode", str(token, "symbolCode"), "balance", balance.toPlainString(),
                "symbolPrecision", str(token, "symbolPrecision"), "contractAccount", str(token, "contractAccount"),
                "isOwned", owned ? "1" : "0", "logo", url(str(token, "logo")), "fee", str(token, "fee"));
    }

    Map<String, Object> createAddress(Account a, Map<String, String> p) {
        String publicKey = need(p, "publicKey");
        if (a.publicKey != null && !a.publicKey.equals(publicKey)) throw new Failure(BAD_PARAM, "已绑定钱包，请先解绑");
        ByteString hash = ByteString.encodeUtf8("wallet:" + publicKey).sha256();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            int value = hash.getByte(20 + i) & 0xff;
            name.append(i == 0 ? (char) ('a' + value % 26) : "abcdefghijklmnopqrstuvwxyz12345".charAt(value % 31));
        }
        String address = address("wallet:" + publicKey);
        addressNames.put(address, name.toString());
        for (Account other : accounts) {
            if (other != a && address.equals(other.accountAddress)) throw new Failure(BAD_PARAM, "该钱包已绑定其他账户");
        }
        a.publicKey = publicKey;
        a.accountAddress = address;
        a.accountName = name.toString();
        return obj("accountAddress", address, "accountName", name.toString());
    }

    void unbindPublicKey(Account a, Map<String, String> p) {
        if (a.publicKey == null) throw new Failure(BAD_PARAM, "未绑定钱包");
        checkCode(a, p);
        a.publicKey = null;
        a.accountAddress = null;
        a.accountName = null;
    }

    Account byAddress(String address) {
        for (Account a : accounts) if (address.equals(a.accountAddress)) return a;
        return null;
    }

    List<Map<String, Object>> accountBalances(Map<String, String> p) {
        String address = need(p, "accountAddress");
        Account owner = byAddress(address);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject token : seedTokens) {
            String tokenId = str(token, "tokenId");
            boolean owned = owner != null ? owner.tokenIds.contains(tokenId) : token.get("shown").getAsBoolean();
            if (owned || balance(address, tokenId).signum() > 0) list.add(tokenInfo(token, address, owned));
        }
        return list;
    }

    List<Map<String, Object>> allTokens(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject token : seedTokens) {
            list.add(tokenInfo(token, a.accountAddress, a.tokenIds.contains(str(token, "tokenId"))));
        }
        return list;
    }

    void updateAccountTokens(Account a, Map<String, String> p) {
        if (!opt(p, "accountAddress").isEmpty() && !opt(p, "accountAddress").equals(a.accountAddress)) {
            throw new Failure(BAD_PARAM, "地址不符");
        }
        Set<String> tokenIds = new HashSet<>();
        for (String tokenId : opt(p, "tokenIds").split(",")) {
            if (tokenId.trim().isEmpty()) continue;
            if (tokenById(tokenId.trim()) == null) throw new Failure(NOT_FOUND, "通证不存在");
            tokenIds.add(tokenId.trim());
        }
        a.tokenIds = tokenIds;
    }

    List<Map<String, Object>> userActions(Map<String, String> p) {
        List<Map<String, Object>> all = actions.get(need(p, "accountAddress"));
        List<Map<String, Object>> list = new ArrayList<>();
        String tokenId = opt(p, "tokenId");
        if (all != null) for (Map<String, Object> action : all) if (tokenId.isEmpty() || tokenId.equals(action.get("tokenId"))) list.add(action);
        return page(list, integer(p, "pageNum", 1), integer(p, "pageSize", PAGE_SIZE));
    }

    Map<String, Object> signParams() {
        ByteString id = ByteString.decodeHex(headBlockId);
        long prefix = (id.getByte(8) & 0xffL) | (id.getByte(9) & 0xffL) << 8 | (id.getByte(10) & 0xffL) << 16 | (id.getByte(11) & 0xffL) << 24;
        return obj("chainId", chainId, "headBlockId", headBlockId, "refBlockNum", headBlockNum & 0xffff, "refBlockPrefix", prefix,
                "headBlockTime", headBlockTime, "expiration", now(), "maxNetUsageWords", 0, "maxCpuUsageMs", 0, "delaySec", 0);
    }

    /** The action data of a transfer: the fields as JSON, hex-encoded, which pushTransaction reads back. */
    Map<String, Object> buildTransferExtBin(Map<String, String> p) {
        Map<String, Object> data = obj("contractAccount", need(p, "contractAccount"), "from", need(p, "from"),
                "fromAddress", need(p, "fromAddress"), "toAddress", need(p, "toAddress"),
                "quantity", need(p, "quantity"), "memo", opt(p, "memo"));
        return obj("transferExtBin", hex(gson.toJson(data)));
    }

    Map<String, Object> needSignIssue(Account a, boolean apply) {
        if (a.accountAddress == null) throw new Failure(BAD_PARAM, "请先创建钱包");
        if (!a.isMerchant) throw new Failure(BAD_PARAM, "不是商家");
        return obj("account", "sys.issue", "name", apply ? "applyissue" : "unapplyissue",
                "data", hex(gson.toJson(obj("from", a.accountName, "fromAddress", a.accountAddress))));
    }

    /** Applies a signed transaction as TransactionService builds it; the signature itself isn't checked. */
    Map<String, Object> pushTransaction(Map<String, String> p) {
        JsonObject request;
        JsonObject action;
        JsonObject data;
        String actor;
        try {
            request = JsonParser.parseString(need(p, "signTransaction")).getAsJsonObject();
            JsonObject transaction = request.getAsJsonObject("transaction");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (format.parse(transaction.get("expiration").getAsString()).getTime() < now()) {
                throw new Failure(BAD_PARAM, "交易已过期");
            }
            if (request.getAsJsonArray("signatures").size() == 0) throw new Failure(BAD_PARAM, "缺少签名");
            action = transaction.getAsJsonArray("actions").get(0).getAsJsonObject();
            data = JsonParser.parseString(unhex(action.get("data").getAsString())).getAsJsonObject();
            JsonObject authorization = action.getAsJsonArray("authorization").get(0).getAsJsonObject();
            actor = authorization.has("actor") ? authorization.get("actor").getAsString()
                    : authorization.entrySet().iterator().next().getValue().getAsString();
        } catch (ParseException | RuntimeException e) {
            if (e instanceof Failure) throw (Failure) e;
            throw new Failure(BAD_PARAM, "交易无效");
        }
        String fromAddress = str(data, "fromAddress");
        if (!actor.equals(str(data, "from")) || !actor.equals(addressNames.get(fromAddress))) {
            throw new Failure(BAD_PARAM, "签名账户不符");
        }
        String txId = sha256(request.toString());
        String name = str(action, "name");
        if (name.equals("applyissue") || name.equals("unapplyissue")) {
            Account merchant = byAddress(fromAddress);
            if (merchant == null || !merchant.isMerchant) throw new Failure(BAD_PARAM, "不是商家");
            merchant.authStatus = name.equals("applyissue") ? "0" : "3";
        } else {
            String[] quantity = str(data, "quantity").split(" ");
            JsonObject token = tokenBySymbol(quantity.length == 2 ? quantity[1] : "");
            if (token == null || !str(token, "contractAccount").equals(str(action, "account"))) {
                throw new Failure(BAD_PARAM, "通证不存在");
            }
            BigDecimal amount = money(quantity[0]);
            String toAddress = str(data, "toAddress");
            if (!isAddress(toAddress)) throw new Failure(BAD_PARAM, "地址无效");
            if (balance(fromAddress, str(token, "tokenId")).compareTo(amount) < 0) throw new Failure(NOT_ENOUGH, "余额不足");
            credit(fromAddress, token, amount.negate());
            credit(toAddress, token, amount);
            chainAction(fromAddress, 0, txId, token, amount, fromAddress, toAddress, str(data, "memo"));
            chainAction(toAddress, 1, txId, token, amount, fromAddress, toAddress, str(data, "memo"));
            for (Account a : accounts) {
                if (toAddress.equals(a.rechargeAddress) && BR.equals(str(token, "symbolCode"))) {
                    a.busBalance = a.busBalance.add(amount);
                    record(a, "recharge", "income", amount, "充值成功", "", str(data, "memo"), fromAddress, txId);
                }
            }
        }
        newBlock(txId);
        return obj("tx_id", txId);
    }

    Map<String, Object> currencyList(Account a) {
        JsonObject br = tokenBySymbol(BR);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(obj("type", "busBalance", "tokenId", "0", "name", BR, "icon", url(str(br, "logo")),
                "balance", a.busBalance.doubleValue()));
        if (a.accountAddress != null) {
            for (JsonObject token : seedTokens) {
                String tokenId = str(token, "tokenId");
                if (!a.tokenIds.contains(tokenId) && balance(a.accountAddress, tokenId).signum() == 0) continue;
                list.add(obj("type", "evmevan", "tokenId", tokenId, "name", str(token, "symbolCode"),
                        "icon", url(str(token, "logo")), "balance", balance(a.accountAddress, tokenId).doubleValue()));
            }
        }
        return obj("evmevanList", list);
    }

    Map<String, Object> currencyDetail(Account a, Map<String, String> p) {
        if ("busBalance".equals(opt(p, "currencyType"))) {
            BigDecimal locked = lockedTotal(a, false), frozen = lockedTotal(a, true);
            return obj("tokenId", "0", "currencyName", BR, "amount", a.busBalance.doubleValue(), "lockedTotal", plain(locked),
                    "freezeTotal", frozen.doubleValue(), "amountTotal", a.busBalance.add(locked).add(frozen).doubleValue(),
                    "withdrawFee", rule("withdrawFee"), "url", url("web/currency/BR"));
        }
        JsonObject token = tokenById(need(p, "tokenId"));
        if (token == null) throw new Failure(NOT_FOUND, "通证不存在");
        double amount = balance(a.accountAddress, str(token, "tokenId")).doubleValue();
        return obj("tokenId", str(token, "tokenId"), "currencyName", str(token, "symbolCode"), "amount", amount,
                "lockedTotal", "0", "freezeTotal", 0.0, "amountTotal", amount, "withdrawFee", Double.parseDouble(str(token, "fee")),
                "url", url("web/currency/" + str(token, "symbolCode")));
    }

    // ---- articles, applications, home and version

    Map<String, Object> articleItem(Article article) {
        JsonObject s = article.seed;
        return obj("id", s.get("id").getAsInt(), "title", str(s, "title"), "titleEn", str(s, "titleEn"),
                "synopsis", str(s, "synopsis"), "synopsisEn", str(s, "synopsisEn"), "flashType", str(s, "flashType"),
                "image", url(str(s, "image")), "logo", url(str(s, "image")), "url", url("web/article/" + s.get("id").getAsInt()),
                "onlineDate", s.get("onlineDate").getAsLong(), "isOnline", true, "browseNumer", article.browse,
                "supportNumber", article.supporters.size(), "reviewNumber", article.reviews.size());
    }

    List<Map<String, Object>> articleItems() {
        List<Article> sorted = new ArrayList<>(articles.values());
        Collections.sort(sorted, (x, y) -> Long.compare(y.seed.get("onlineDate").getAsLong(), x.seed.get("onlineDate").getAsLong()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article article : sorted) list.add(articleItem(article));
        return list;
    }

    Map<String, Object> articleList(Map<String, String> p) {
        List<Map<String, Object>> all = articleItems();
        int pageNumber = integer(p, "pageNumber", 1);
        return obj("appFlashPageList", page(all, pageNumber, PAGE_SIZE), "total", all.size(), "totalPages", pages(all.size()),
                "pageNumber", pageNumber);
    }

    List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article article : articles.values()) {
            JsonObject s = article.seed;
            if (!s.get("banner").getAsBoolean()) continue;
            list.add(obj("id", s.get("id").getAsLong(), "title", str(s, "title"), "titleEn", str(s, "titleEn"),
                    "synopsis", str(s, "synopsis"), "image", url(str(s, "image")), "url", url("web/article/" + s.get("id").getAsInt()),
                    "createDate", s.get("onlineDate").getAsLong(), "onlineDate", s.get("onlineDate").getAsLong()));
        }
        return list;
    }

    Article article(String id) {
        try {
            Article article = articles.get(Integer.parseInt(id.trim()));
            if (article != null) return article;
        } catch (NumberFormatException ignored) {
        }
        throw new Failure(NOT_FOUND, "资讯不存在");
    }

    Map<String, Object> flashDetail(Account a, Map<String, String> p) {
        Article article = article(need(p, "appFlashId"));
        article.browse++;
        String readKey = "read@" + now() / DAY + ":" + article.seed.get("id").getAsInt();
        if (a != null && !a.taskProgress.containsKey(readKey)) {
            a.taskProgress.put(readKey, 1);
            progress(a, "13");
        }
        Map<String, Object> detail = articleItem(article);
        detail.put("introduction", str(article.seed, "content"));
        detail.put("introductionEn", str(article.seed, "synopsisEn"));
        detail.put("createDate", article.seed.get("onlineDate").getAsLong());
        detail.put("isSupport", a != null && article.supporters.contains(a.memberId));
        detail.put("reviewList", article.reviews);
        return detail;
    }

    String submitReview(Account a, Map<String, String> p) {
        Article article = article(need(p, "appFlashInfoId"));
        if ("support".equals(need(p, "reviewType"))) {
            if (!article.supporters.add(a.memberId)) throw new Failure(BAD_PARAM, "已点赞");
            return "点赞成功";
        }
        article.reviews.add(0, obj("id", nextId++, "createDate", now(), "nickName", a.nickName,
                "level", String.valueOf(level(power(a))), "score", 0, "userName", a.username,
                "content", need(p, "content"), "headImage", a.headimage));
        return "评论成功";
    }

    List<Map<String, Object>> apps(JsonObject type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : type.getAsJsonArray("appList")) {
            JsonObject app = e.getAsJsonObject();
            list.add(obj("id", app.get("id").getAsInt(), "title", str(app, "title"), "titleEn", str(app, "titleEn"),
                    "synopsis", str(app, "synopsis"), "image", url(str(app, "image")), "logo", url(str(app, "logo")),
                    "url", url(str(app, "url")), "jumpUrl", url(str(app, "url")), "bundleId", str(app, "bundleId"),
                    "createDate", app.get("createDate").getAsLong(), "classTypeId", type.get("id").getAsInt(),
                    "classTypeName", str(type, "className")));
        }
        return list;
    }

    List<Map<String, Object>> allApps() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject type : seedList("applicationTypes")) list.addAll(apps(type));
        return list;
    }

    Map<String, Object> applications() {
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonObject type : seedList("applicationTypes")) {
            types.add(obj("id", type.get("id").getAsLong(), "className", str(type, "className"), "classNameEn", str(type, "classNameEn"),
                    "introduction", str(type, "introduction"), "introductionEn", str(type, "introductionEn"),
                    "logo", url(str(type, "logo")), "createDate", type.get("createDate").getAsLong(), "appList", apps(type)));
        }
        List<Map<String, Object>> latest = allApps();
        Collections.sort(latest, (x, y) -> Long.compare((Long) y.get("createDate"), (Long) x.get("createDate")));
        return obj("bannerList", banners(), "appTypeList", types, "lastApplicationList", latest);
    }

    Map<String, Object> home(Account a) {
        return obj("computePower", power(a), "bitsPower", bitsPower(a), "applicationList", page(allApps(), 1, 8),
                "taskList", taskList(a), "informationList", page(articleItems(), 1, 3),
                "busList", Collections.singletonList(obj("balance", plain(a.busBalance), "type", "busBalance")));
    }

    static int compareVersions(String x, String y) {
        String[] a = x.split("\\."), b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int left = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int right = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (left != right) return Integer.compare(left, right);
        }
        return 0;
    }

    Map<String, Object> checkVersion(Map<String, String> p) {
        JsonObject version = seed.getAsJsonObject("version");
        String appVersion = opt(p, "appVersion");
        String upgradeType = compareVersions(appVersion, str(version, "lastNewVersion")) >= 0 ? "noRemind"
                : compareVersions(appVersion, str(version, "minVersion")) < 0 ? "force" : str(version, "upgradeType");
        return obj("upgradeType", upgradeType, "lastNewVersion", str(version, "lastNewVersion"),
                "versionCode", str(version, "versionCode"), "content", str(version, "content"),
                "downUrl", url(str(version, "downUrl")), "h5DownloadUrl", url(str(version, "h5DownloadUrl")));
    }

    JsonArray countries() {
        return seed.getAsJsonArray("countries");
    }
}
