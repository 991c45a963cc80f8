package stubserver.methods;

import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

/**
 * Accounts (UserRemoteRequestHelper): login, register, verification codes, passwords, phone
 * number. Users live in collection "users" (with their password); issued codes in "codes".
 */
public class UserMethods implements Domain {
    /**
     * Code purposes, as the app sends them: 1 register, 2 forgotten password, 3 new phone number.
     */
    static final int CODE_REGISTER = 1;
    static final int CODE_FORGOT = 2;
    static final int CODE_CHANGE_PHONE = 3;
    static final long CODE_INTERVAL_MS = 60 * 1000L;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /**
     * How long a checked code allows the password reset that follows.
     */
    static final long VERIFIED_LIFETIME_MS = 30 * 60 * 1000L;
    static final int CODES_PER_PHONE_PER_DAY = 10;
    static final int CODES_PER_IP_PER_DAY = 50;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Methods methods) {
        methods.add("login", UserMethods::login);
        methods.add("register", UserMethods::register);
        methods.add("smscode", call -> sendCode(call, "sms"));
        methods.add("voicecode", call -> sendCode(call, "voice"));
        methods.add("checkcode", UserMethods::checkCode);
        methods.add("resetpassword", UserMethods::resetPassword);
        methods.add("changepassword", UserMethods::changePassword);
        methods.add("changemobile", UserMethods::changeMobile);
    }

    /**
     * The user as the app sees it (LoginBean): the record without its password, with its city's
     * name (collection "cities", by city_id).
     */
    public static JsonObject publicView(Store store, JsonObject user) {
        JsonObject view = Json.omit(user, "password");
        JsonObject city = store.get("cities", Json.str(user, "city_id"));
        if (city != null) {
            view.addProperty("city", Json.str(city, "name"));
        }
        return view;
    }

    public static JsonObject userByMobile(Store store, String mobile) {
        return store.find("users", u -> Json.eq(u, "mobile", mobile));
    }

    /**
     * The user with this id and password, or null.
     */
    public static JsonObject authenticate(Store store, String userId, String password) {
        if (Json.isEmpty(userId) || Json.isEmpty(password)) {
            return null;
        }
        JsonObject user = store.get("users", userId);
        return user != null && Json.eq(user, "password", password) ? user : null;
    }

    static Reply login(Call call) {
        String name = call.str("username");
        String password = call.str("password");
        if (Json.isEmpty(name) || Json.isEmpty(password)) {
            return Reply.fail("504", "请输入账号和密码");
        }
        JsonObject user = userByMobile(call.store, name.trim());
        if (user == null || !Json.eq(user, "password", password)) {
            return Reply.fail("501", "账号或密码错误");
        }
        if (Json.integer(user, "info_complete", 1) == 0) {
            return Reply.fail("503", "请先完善资料");
        }
        return Reply.ok(publicView(call.store, user));
    }

    static Reply register(Call call) {
        String mobile = call.str("mobile");
        String password = call.str("password");
        if (Json.isEmpty(mobile) || Json.isEmpty(password)) {
            return Reply.fail("504", "请输入手机号和密码");
        }
        mobile = mobile.trim();
        if (userByMobile(call.store, mobile) != null) {
            return Reply.fail("503", "该手机号已注册");
        }
        JsonObject code = latestCode(call.store, mobile);
        if (code == null || Json.integer(code, "type", 0) != CODE_REGISTER
                || !Json.eq(code, "code", call.str("code", "").trim())) {
            return Reply.fail("501", "验证码错误");
        }
        if (System.currentTimeMillis() - code.get("time").getAsLong() > CODE_LIFETIME_MS) {
            return Reply.fail("502", "验证码已过期");
        }
        JsonObject referrer = null;
        if (!call.empty("rcode")) {
            String rcode = call.str("rcode").trim();
            referrer = call.store.find("users", u -> Json.eq(u, "id", rcode) || Json.eq(u, "mobile", rcode));
            if (referrer == null) {
                return Reply.fail("505", "推荐码不存在");
            }
        }
        call.store.list("codes").remove(code);
        JsonObject defaults = call.store.doc("settings").getAsJsonObject("new_user");
        JsonObject user = defaults == null ? new JsonObject() : defaults.deepCopy();
        user.addProperty("id", String.valueOf(call.store.nextId("users")));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", mobile.length() == 11
                ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        user.addProperty("money", Json.integer(call.store.doc("settings"), "register_money", 0));
        if (referrer != null) {
            user.addProperty("referrer_id", Json.str(referrer, "id"));
        }
        call.store.insert("users", user);
        return Reply.ok(publicView(call.store, user));
    }

    /**
     * The most recent code issued to the number, or null.
     */
    static JsonObject latestCode(Store store, String mobile) {
        List<JsonObject> codes = store.filter("codes", c -> Json.eq(c, "mobile", mobile));
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    static Reply sendCode(Call call, String channel) {
        String mobile = call.str("mobile");
        int type = call.integer("type", 0);
        if (Json.isEmpty(mobile)) {
            return Reply.fail("501", "手机号不能为空");
        }
        mobile = mobile.trim();
        if (!mobile.matches("1[3-9]\\d{9}") || type < CODE_REGISTER || type > CODE_CHANGE_PHONE) {
            return Reply.fail("504", "参数错误");
        }
        boolean registered = userByMobile(call.store, mobile) != null;
        if ((type == CODE_REGISTER || type == CODE_CHANGE_PHONE) && registered) {
            return Reply.fail("503", "该手机号已注册");
        }
        if (type == CODE_FORGOT && !registered) {
            return Reply.fail("506", "该手机号未注册");
        }
        long now = System.currentTimeMillis();
        long dayStart = startOfDay(now);
        final String phone = mobile;
        List<JsonObject> today = call.store.filter("codes", c -> c.get("time").getAsLong() >= dayStart);
        int forPhone = 0;
        int forIp = 0;
        long last = 0;
        for (JsonObject c : today) {
            if (Json.eq(c, "mobile", phone)) {
                forPhone++;
                last = Math.max(last, c.get("time").getAsLong());
            }
            if (Json.eq(c, "ip", call.remoteIp)) {
                forIp++;
            }
        }
        if (now - last < CODE_INTERVAL_MS) {
            return Reply.fail("502", "发送太频繁,请稍后再试");
        }
        if (forPhone >= CODES_PER_PHONE_PER_DAY) {
            return Reply.fail("505", "今日验证码次数已用完");
        }
        if (forIp >= CODES_PER_IP_PER_DAY) {
            return Reply.fail("507", "当前网络今日验证码次数已用完");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        call.store.insert("codes", Json.object("mobile", phone, "code", code, "type", type,
                "channel", channel, "time", now, "ip", call.remoteIp, "verified", false));
        System.out.println("[stub] " + channel + " code for " + phone + ": " + code);
        return Reply.ok();
    }

    static Reply checkCode(Call call) {
        String mobile = call.str("mobile");
        String input = call.str("code");
        if (Json.isEmpty(input)) {
            return Reply.fail("505", "请输入验证码");
        }
        JsonObject code = Json.isEmpty(mobile) ? null : latestCode(call.store, mobile.trim());
        if (code == null || !Json.eq(code, "code", input.trim())) {
            return Reply.fail("501", "验证码错误");
        }
        if (System.currentTimeMillis() - code.get("time").getAsLong() > CODE_LIFETIME_MS) {
            return Reply.fail("502", "验证码已过期");
        }
        int type = Json.integer(code, "type", 0);
        if ((type == CODE_REGISTER || type == CODE_CHANGE_PHONE) && userByMobile(call.store, mobile.trim()) != null) {
            return Reply.fail("503", "该手机号已注册");
        }
        code.addProperty("verified", true);
        code.addProperty("verified_time", System.currentTimeMillis());
        return Reply.ok();
    }

    static Reply resetPassword(Call call) {
        String mobile = call.str("mobile");
        String password = call.str("password");
        if (Json.isEmpty(mobile) || Json.isEmpty(password)) {
            return Reply.fail("504", "参数错误");
        }
        JsonObject user = userByMobile(call.store, mobile.trim());
        JsonObject code = latestCode(call.store, mobile.trim());
        if (user == null || code == null || Json.integer(code, "type", 0) != CODE_FORGOT
                || !code.get("verified").getAsBoolean()
                || System.currentTimeMillis() - code.get("verified_time").getAsLong() > VERIFIED_LIFETIME_MS) {
            return Reply.fail("501", "修改失败,请重新验证手机号");
        }
        call.store.list("codes").remove(code);
        user.addProperty("password", password);
        return Reply.ok();
    }

    static Reply changePassword(Call call) {
        String oldPassword = call.str("oldpassword");
        String newPassword = call.str("newpassword");
        if (call.empty("userid") || Json.isEmpty(oldPassword) || Json.isEmpty(newPassword)) {
            return Reply.fail("504", "参数错误");
        }
        JsonObject user = call.store.get("users", call.str("userid"));
        if (user == null) {
            return Reply.fail("505", "用户不存在");
        }
        if (!Json.eq(user, "password", oldPassword)) {
            return Reply.fail("501", "原密码错误");
        }
        user.addProperty("password", newPassword);
        return Reply.ok();
    }

    static Reply changeMobile(Call call) {
        String mobile = call.str("mobile");
        if (call.empty("userid") || Json.isEmpty(mobile) || call.empty("code")) {
            return Reply.fail("504", "参数错误");
        }
        JsonObject user = call.store.get("users", call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "用户不存在");
        }
        mobile = mobile.trim();
        JsonObject code = latestCode(call.store, mobile);
        if (code == null || Json.integer(code, "type", 0) != CODE_CHANGE_PHONE
                || !Json.eq(code, "code", call.str("code").trim())) {
            return Reply.fail("502", "验证码错误");
        }
        if (System.currentTimeMillis() - code.get("time").getAsLong() > CODE_LIFETIME_MS) {
            return Reply.fail("502", "验证码已过期");
        }
        if (userByMobile(call.store, mobile) != null) {
            return Reply.fail("503", "该手机号已注册");
        }
        call.store.list("codes").remove(code);
        user.addProperty("mobile", mobile);
        return Reply.ok();
    }

    static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
