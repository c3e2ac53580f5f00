package com.selravo.wjz.stub;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app server's account calls: the SMS code, sign-up (phone with its code, or e-mail) and
 * sign-in. Users are kept by account with their password; a sign-up or sign-in opens a session
 * (token → uid) that the per-user routes read. Refusals carry a status other than "0000" and the
 * message the app shows.
 */
public class AccountRoutes {
    /** Users by account: uid, account, passwd, and phone or email. */
    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** The code last texted to each phone (the test reads it as the user reads the SMS). */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final AtomicLong lastUid = new AtomicLong(10000);
    private static final Random random = new Random();

    static void register(StubServer s) {
        s.route("/user/sms_code", r -> {
            String phone = r.get("phone");
            if (phone == null || !phone.matches("\\d{11}")) {
                return AppRoutes.status("1001", "手机号格式不正确");
            }
            if ("1".equals(r.get("type")) && users.containsKey(phone)) {
                return AppRoutes.status("1002", "该账号已注册");
            }
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            return AppRoutes.json(AppRoutes.ok());
        });
        s.route("/user/register", r -> {
            String account = r.get("account");
            String passwd = r.get("passwd");
            boolean phone = account != null && account.matches("\\d{11}");
            if (!phone && (account == null || !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                return AppRoutes.status("1003", "账号格式不正确");
            }
            if (passwd == null || passwd.length() < 6) {
                return AppRoutes.status("1004", "密码至少6位");
            }
            if (users.containsKey(account)) {
                return AppRoutes.status("1002", "该账号已注册");
            }
            if (phone && (r.get("code") == null || !r.get("code").equals(codes.remove(account)))) {
                return AppRoutes.status("1005", "验证码错误");
            }
            Map<String, Object> user = AppRoutes.map("uid", lastUid.incrementAndGet(), "account", account,
                    "passwd", passwd, phone ? "phone" : "email", account);
            users.put(account, user);
            return signIn(s, user);
        });
        s.route("/user/login", r -> {
            Map<String, Object> user = users.get(String.valueOf(r.get("account")));
            if (user == null) {
                return AppRoutes.status("1006", "账号不存在");
            }
            if (!user.get("passwd").equals(r.get("passwd"))) {
                return AppRoutes.status("1007", "密码错误");
            }
            return signIn(s, user);
        });
    }

    /** Opens a session for the user: its token and the user (without the password). */
    private static StubServer.Reply signIn(StubServer s, Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        s.sessions.put(token, (Long) user.get("uid"));
        Map<String, Object> passport = new java.util.LinkedHashMap<>(user);
        passport.remove("passwd");
        Map<String, Object> reply = AppRoutes.ok();
        reply.put("data", AppRoutes.map("token", token, "user", passport));
        return AppRoutes.json(reply);
    }
}
