package com.selravo.wjz.stub;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The app server's own calls (ApiRequests): const list, boot picture and its image, notices, left
 * menu, budget advice per user, user settings, exchange rates, feedback with files, and the
 * signed-in user's data items (the sheets SheetRoutes keeps for the user). Per-user calls find
 * the user by the "token" param (unknown: "0097").
 */
public class AppRoutes {
    /** Settings per uid (thekey → thevalue); a new user starts with the daily bill reminder on at 21. */
    public static final Map<Long, Map<String, String>> settings = new ConcurrentHashMap<>();
    /** Budget advice per uid, oldest first. */
    public static final Map<Long, List<Map<String, Object>>> advice = new ConcurrentHashMap<>();
    /** Feedback received: uid, content, contact and files (name → bytes). */
    public static final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    /** Units of each currency in one yuan. */
    static final Map<String, Double> perYuan = new HashMap<>();

    static {
        perYuan.put("CNY", 1.0);
        perYuan.put("USD", 0.14);
        perYuan.put("EUR", 0.128);
        perYuan.put("HKD", 1.09);
        perYuan.put("JPY", 20.0);
    }

    static void register(StubServer s) {
        s.route("/base/const_list", r -> {
            Map<String, Object> reply = ok();
            reply.put("date_timestamp", System.currentTimeMillis() / 1000);
            reply.put("client_share_param", map("title", "记账", "content", "一起来记账", "link", s.url() + "/share"));
            reply.put("bill_tips", Arrays.asList("记账贵在坚持", "每一笔都算数"));
            reply.put("temple_bill_tips", map("1", Arrays.asList("旅行记账，花费一目了然")));
            reply.put("show_menu_paipaidai", 0);
            return json(reply);
        });
        s.route("/base/boot_pic", r -> {
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> reply = ok();
            reply.put("boot_pic", Arrays.asList(
                    map("android", s.url() + "/static/splash.png", "startdate", now - 3600, "enddate", now + 7 * 86400, "seconds", 3, "adLinkUrl", s.url() + "/ad", "holiday", ""),
                    map("android", s.url() + "/static/old.png", "startdate", now - 9 * 86400, "enddate", now - 86400, "seconds", 3, "adLinkUrl", "", "holiday", "")));
            reply.put("ad_marquee", map("id", 3, "content", "新版本上线啦"));
            reply.put("ad_pop_once_one_start", map("id", 2, "title", "公告", "content", "欢迎使用记账", "link", s.url() + "/notice/2"));
            return json(reply);
        });
        s.route("/static/splash.png", r -> {
            BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 36; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, new Color(0xF5, 0x7C, 0x00).getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StubServer.Reply(200, "image/png", out.toByteArray());
        });
        s.route("/base/left_menu", r -> {
            Map<String, Object> reply = ok();
            reply.put("data", Arrays.asList(
                    map("menu_name", "帮助中心", "client_name", "help", "link", s.url() + "/whatwjz/help.html", "sort_order", 1, "hidden", 0),
                    map("menu_name", "关于", "client_name", "about", "link", s.url() + "/whatwjz/aboutlsj.html", "sort_order", 2, "hidden", 0)));
            return json(reply);
        });
        s.route("/campaign/budget_advice", r -> {
            Long uid = s.uidOf(r);
            if (uid == null) {
                return status("0097", "登录已失效");
            }
            List<Map<String, Object>> list = advice.computeIfAbsent(uid, k -> new ArrayList<>(Collections.singletonList(
                    map("id", 1, "advice_content", "本月餐饮支出偏高，建议设置餐饮预算", "nav_url", "", "user_sheet_id", "",
                            "begin_time", time(System.currentTimeMillis()), "end_time", time(System.currentTimeMillis() + 30L * 86400000),
                            "updated_time", time(System.currentTimeMillis())))));
            String since = r.get("update_time");
            List<Object> newer = new ArrayList<>();
            for (Map<String, Object> a : list) {
                if (since == null || "0".equals(since) || ((String) a.get("updated_time")).compareTo(since) > 0) {
                    newer.add(a);
                }
            }
            Map<String, Object> reply = ok();
            reply.put("data", map("budgetAdvices", newer));
            return json(reply);
        });
        s.route("/user/setting", r -> {
            Long uid = s.uidOf(r);
            if (uid == null) {
                return status("0097", "登录已失效");
            }
            Map<String, String> mine = settings.computeIfAbsent(uid, k -> new LinkedHashMap<>(map("day_bill_tips", "on,21", "zhineng_tips", "on")));
            List<Object> data = new ArrayList<>();
            mine.forEach((k, v) -> data.add(map("thekey", k, "thevalue", v)));
            Map<String, Object> reply = ok();
            reply.put("data", data);
            reply.put("alert_list", new ArrayList<>());
            return json(reply);
        });
        s.route("/base/exchange_rate", r -> {
            Double from = perYuan.get(r.get("from"));
            Double to = perYuan.get(r.get("to"));
            if (from == null || to == null) {
                return status("0001", "不支持的币种");
            }
            Map<String, Object> reply = ok();
            reply.put("data", map("exchange_rate", to / from));
            return json(reply);
        });
        s.route("/user/feedback", r -> {
            if (r.get("content") == null || r.get("content").trim().isEmpty()) {
                return status("0001", "反馈内容不能为空");
            }
            feedback.add(map("uid", s.uidOf(r), "content", r.get("content"), "contact", r.get("contact"), "files", new LinkedHashMap<>(r.files)));
            return status("0000", "感谢您的反馈");
        });
        s.route("/sync/data_children", r -> {
            Long uid = s.uidOf(r);
            if (uid == null) {
                return status("0097", "登录已失效");
            }
            Map<String, Object> reply = ok();
            reply.put("data", SheetRoutes.mine(uid));
            return json(reply);
        });
    }

    static Map<String, Object> ok() {
        return map("status", "0000", "message", "");
    }

    static StubServer.Reply status(String status, String message) {
        return json(map("status", status, "message", message));
    }

    static StubServer.Reply json(Object reply) {
        return StubServer.Reply.json(new Gson().toJson(reply));
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
