package com.selravo.wjz.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sheets on the server (SheetSyncTask, the sheet menus): the sheets users sync, who belongs to
 * each (the owner and every user who synced it) and the backups.
 * POST /sheet/sync {token, sheets (JSON array), ids, op}, for the session's user: stores the
 * sheets; op 210/211 drop the ids (210 after a backup); answers the sheets the user belongs to and
 * their members ("shares", one row a member, its id kept for that sheet and user). Without a
 * session it keeps nothing and answers no sheets.
 * POST /sheet/backup {uid, user_sheet_id}: keeps a backup of a known sheet.
 * POST /sheet/unbind {uid, user_sheet_id}: a member who is not the owner leaves the sheet.
 */
public class SheetRoutes {
    static final Map<Long, JsonObject> SHEETS = new ConcurrentHashMap<>();
    static final Map<Long, Set<Long>> MEMBERS = new ConcurrentHashMap<>();
    static final Set<Long> BACKUPS = ConcurrentHashMap.newKeySet();
    static final Map<String, Long> SHARE_IDS = new ConcurrentHashMap<>();

    /** The users who belong to the sheet on the server (empty when none). */
    public static Set<Long> members(long sheetId) {
        Set<Long> members = MEMBERS.get(sheetId);
        return members == null ? ConcurrentHashMap.<Long>newKeySet() : members;
    }

    /** Forgets every sheet, member and backup. */
    public static void clear() {
        SHEETS.clear();
        MEMBERS.clear();
        BACKUPS.clear();
    }

    /** The sheet as last synced (null when the server has none). */
    public static JsonObject sheet(long sheetId) {
        return SHEETS.get(sheetId);
    }

    public static boolean hasBackup(long sheetId) {
        return BACKUPS.contains(sheetId);
    }

    static void register(StubServer s) {
        s.route("/sheet/sync", r -> sync(s, r));
        s.route("/sheet/backup", SheetRoutes::backup);
        s.route("/sheet/unbind", SheetRoutes::unbind);
    }

    private static StubServer.Reply sync(StubServer s, StubServer.Request request) {
        Long uid = s.uidOf(request);
        if (uid == null) {
            return answer("0000", "同步成功", null);
        }
        int op = Integer.parseInt(request.get("op"));
        for (JsonElement element : new JsonParser().parse(request.get("sheets")).getAsJsonArray()) {
            JsonObject sheet = element.getAsJsonObject();
            long id = sheet.get("id").getAsLong();
            SHEETS.put(id, sheet);
            Set<Long> members = MEMBERS.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            members.add(uid);
            members.add(sheet.get("uid").getAsLong());
        }
        String ids = request.get("ids");
        if ((op == 210 || op == 211) && ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                SHEETS.remove(Long.parseLong(id));
                MEMBERS.remove(Long.parseLong(id));
            }
        }
        JsonArray mine = mine(uid);
        JsonArray shares = new JsonArray();
        for (JsonElement sheet : mine) {
            long id = sheet.getAsJsonObject().get("id").getAsLong();
            for (long member : members(id)) {
                JsonObject share = new JsonObject();
                share.addProperty("id", SHARE_IDS.computeIfAbsent(id + ":" + member, k -> SHARE_IDS.size() + 1L));
                share.addProperty("uid", member);
                share.addProperty("user_sheet_id", id);
                share.add("own_uid", sheet.getAsJsonObject().get("uid"));
                shares.add(share);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sheets", mine);
        data.add("shares", shares);
        return answer("0000", "同步成功", data);
    }

    /** The sheets the user belongs to. */
    static JsonArray mine(long uid) {
        JsonArray mine = new JsonArray();
        for (Map.Entry<Long, JsonObject> entry : SHEETS.entrySet()) {
            if (members(entry.getKey()).contains(uid)) {
                mine.add(entry.getValue());
            }
        }
        return mine;
    }

    private static StubServer.Reply backup(StubServer.Request request) {
        long id = Long.parseLong(request.get("user_sheet_id"));
        if (!SHEETS.containsKey(id)) {
            return answer("0001", "账本不存在", null);
        }
        BACKUPS.add(id);
        return answer("0000", "备份成功", null);
    }

    private static StubServer.Reply unbind(StubServer.Request request) {
        long uid = Long.parseLong(request.get("uid"));
        long id = Long.parseLong(request.get("user_sheet_id"));
        JsonObject sheet = SHEETS.get(id);
        if (sheet == null || sheet.get("uid").getAsLong() == uid || !members(id).remove(uid)) {
            return answer("0001", "不是联手账本的成员", null);
        }
        return answer("0000", "已退出联手记账", null);
    }

    private static StubServer.Reply answer(String status, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        if (data != null) {
            body.add("data", data);
        }
        return StubServer.Reply.json(body.toString());
    }
}
