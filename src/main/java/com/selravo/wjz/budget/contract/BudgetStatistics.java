/*
 * Sends analytics events through EventTracker, always with the template id under the key
 * sheetTempleteID. Category events also carry the category id under catelog1, and both ids are
 * sent as decimal strings.
 */
package com.selravo.wjz.budget.contract;

import com.lanrovan.wjz.analytics.tracker.EventTracker;

import java.util.HashMap;

public class BudgetStatistics {

    public static void logTemplateEvent(String event, long templateId){
        HashMap<String,String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(templateId));
        EventTracker.track(event,map);
    }


    public static void logCatelogEvent(String event, long templateId, long catelogId){
        HashMap<String,String> map = new HashMap<>();
        map.put("sheetTempleteID", String.valueOf(templateId));
        map.put("catelog1", String.valueOf(catelogId));
        EventTracker.track(event,map);
    }
}
