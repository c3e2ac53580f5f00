package com.selravo.wjz.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app server's budget save (budget/save): takes one month's budgets of a sheet
 * as JSON (the total is category 0), refuses a total that is not above 0, a category above the
 * largest amount or categories that add up to more than the total, and keeps the accepted month
 * in memory.
 */
public class BudgetRoutes {

    private static final double MAX_AMOUNT = 9999999.99;

    /** Saved months: "uid/sheet/child/month" to the budgets by category id. */
    static final Map<String, Map<Long, Double>> months = new HashMap<>();

    static void register(StubServer s) {
        s.route("/budget/save", request -> {
            JsonObject body = new Gson().fromJson(request.bodyText(), JsonObject.class);
            Map<Long, Double> budgets = new HashMap<>();
            double categories = 0;
            for (JsonElement item : body.getAsJsonArray("budgets")) {
                long catelogId = item.getAsJsonObject().get("catelog_id").getAsLong();
                double budget = item.getAsJsonObject().get("budget").getAsDouble();
                if (budget > MAX_AMOUNT) {
                    return AppRoutes.status("0002", "budget above the largest amount");
                }
                categories += catelogId == 0 ? 0 : budget;
                budgets.put(catelogId, budget);
            }
            Double total = budgets.get(0L);
            if (total == null || total <= 0) {
                return AppRoutes.status("0001", "no total budget");
            }
            if (categories > total) {
                return AppRoutes.status("0003", "categories above the total");
            }
            String month = body.get("budget_time").getAsString();
            months.put(body.get("uid").getAsLong() + "/" + body.get("user_sheet_id").getAsLong() + "/"
                    + body.get("user_sheet_child_id").getAsLong() + "/" + month, budgets);
            JsonObject data = new JsonObject();
            data.addProperty("budget_time", month);
            data.addProperty("sheet_total_budget", total);
            data.addProperty("status", 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "0000");
            reply.add("data", data);
            return StubServer.Reply.json(reply.toString());
        });
    }
}
