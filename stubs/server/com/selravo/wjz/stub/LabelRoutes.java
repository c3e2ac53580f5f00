/*
 * Serves the label calls from fixed in-memory data. The list call rebuilds the two built-in groups
 * on every call and numbers each label 100 × its group number + its place in the group, so 午餐 is
 * 102. It leaves out any id in that user's deleted list, then adds the user's always-used labels,
 * which always_add and always_cancel change.
 */
package com.selravo.wjz.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app server's label calls: the label list (the app's label groups, and the user's
 * always-used labels), adding and cancelling an always-used label (at most 30, no name twice) and
 * deleting a label. Each call needs a signed-in session.
 */
public class LabelRoutes {
    /** The always-used labels per uid: rows of "id" and "name". */
    public static final Map<Long, List<Map<String, Object>>> likes = new ConcurrentHashMap<>();
    /** The labels deleted per uid, by id. */
    public static final Map<Long, List<Long>> deleted = new ConcurrentHashMap<>();
    private static final AtomicLong lastId = new AtomicLong(500);
    private static final String[][] GROUPS = {{"日常", "早餐", "午餐", "晚餐"}, {"出行", "打车", "地铁"}};

    static void register(StubServer s) {
        s.route("/label/list", r -> {
            Long uid = s.uidOf(r);
            if (uid == null) {
                return AppRoutes.status("0097", "登录已失效");
            }
            List<Object> groups = new ArrayList<>();
            for (int g = 0; g < GROUPS.length; g++) {
                List<Object> labels = new ArrayList<>();
                for (int i = 1; i < GROUPS[g].length; i++) {
                    long id = 100L * (g + 1) + i;
                    if (!deleted.getOrDefault(uid, new ArrayList<>()).contains(id)) {
                        labels.add(AppRoutes.map("id", id, "name", GROUPS[g][i], "groupId", g + 1, "uid", 0));
                    }
                }
                groups.add(AppRoutes.map("id", g + 1, "name", GROUPS[g][0], "labels", labels));
            }
            Map<String, Object> reply = AppRoutes.ok();
            reply.put("data", AppRoutes.map("groups", groups, "likes", mine(uid)));
            return AppRoutes.json(reply);
        });
        s.route("/label/always_add", r -> {
            Long uid = s.uidOf(r);
            String name = r.get("name");
            if (uid == null || name == null) {
                return AppRoutes.status(uid == null ? "0097" : "2001", uid == null ? "登录已失效" : "标签名不能为空");
            }
            List<Map<String, Object>> mine = mine(uid);
            synchronized (mine) {
                for (Map<String, Object> like : mine) {
                    if (name.equals(like.get("name"))) {
                        return AppRoutes.status("2002", "已是常用标签");
                    }
                }
                if (mine.size() >= 30) {
                    return AppRoutes.status("2003", "常用标签最多30个");
                }
                Map<String, Object> like = AppRoutes.map("id", lastId.incrementAndGet(), "name", name);
                mine.add(like);
                Map<String, Object> reply = AppRoutes.ok();
                reply.put("data", like);
                return AppRoutes.json(reply);
            }
        });
        s.route("/label/always_cancel", r -> {
            Long uid = s.uidOf(r);
            if (uid == null) {
                return AppRoutes.status("0097", "登录已失效");
            }
            boolean removed = mine(uid).removeIf(like -> String.valueOf(like.get("id")).equals(r.get("id")));
            return removed ? AppRoutes.json(AppRoutes.ok()) : AppRoutes.status("2004", "不是常用标签");
        });
        s.route("/label/delete", r -> {
            Long uid = s.uidOf(r);
            if (uid == null || r.get("id") == null) {
                return AppRoutes.status("0097", "登录已失效");
            }
            deleted.computeIfAbsent(uid, k -> new ArrayList<>()).add(Long.parseLong(r.get("id")));
            return AppRoutes.json(AppRoutes.ok());
        });
    }

    private static List<Map<String, Object>> mine(long uid) {
        return likes.computeIfAbsent(uid, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }
}
