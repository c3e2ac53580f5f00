/*
 * Exercises the bill query presenter in the running app. It checks which filter categories the
 * query screen offers, and checks that the Gson-serialised request follows the chosen owner,
 * period, search word, filter and labels. The test waits for the presenter controller to finish
 * initialising before building a presenter. It then saves two share members for that presenter's
 * sheet and builds a fresh presenter, whose category list then includes the owner category.
 */
package com.selravo.wjz.mvp.query;

import com.google.gson.Gson;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillQueryPresenterTest {

    /**
     * Joins each group's cName through List.toString into one bracketed, comma-separated string,
     * so a whole category list is compared in one assertion. A group with an empty name shows as
     * nothing between two commas.
     */
    static String names(List<LabelGroup> groups) {
        List<String> names = new ArrayList<>();
        for (LabelGroup group : groups) {
            names.add(group.cName);
        }
        return names.toString();
    }

    @Test
    public void ownerGroupOnlyWithTwoPendingMembersAndTheRequestFollowsTheChoices() {
        // The presenter is built only after initialisation ends, so it reads a settled sheet id
        // and cache.
        Waits.until(() -> !PresenterController.getInstance().isInitializing());
        MyApplication app = MyApplication.getInstance();
        BillQueryPresenter query = new BillQueryPresenter(app);
        assertEquals("[时间周期, 查询类别, 搜索关键词]", names(query.getCategories()));
        query.setSearchWord("午饭");
        query.setFilterType(BillQueryPresenter.CATEGORY_LABELS);
        query.setLabelNames(new ArrayList<>(Arrays.asList("早餐", "晚餐")));
        // Gson leaves out null fields, so only the values set appear in the request. The label
        // list is sent joined with commas, and begin and end stay 0 under the month period.
        assertEquals("{\"ta\":0,\"type\":\"thismonth\",\"search_word\":\"午饭\",\"begin\":0,\"end\":0,\"labels\":\"早餐,晚餐\"}",
                new Gson().toJson(query.buildQueryRequest()));
        // The returned 2 matches the index where the unnamed category shows up in the list checked
        // next.
        assertEquals(2, query.ensureLabelCategory(app));
        assertEquals("[时间周期, 查询类别, , 搜索关键词]", names(query.getCategories()));

        List<UserSheetShareDb> members = new ArrayList<>();
        // Two members with ids 901 and 902 are placed on the presenter's own sheet. With these
        // saved, a new presenter lists the owner category first.
        for (long uid = 1; uid <= 2; uid++) {
            UserSheetShareDb member = new UserSheetShareDb();
            member.setId(900 + uid);
            member.setUid(uid);
            member.setUser_sheet_id(query.getSheetId());
            members.add(member);
        }
        UserSheetShareCache.getInstance().saveAll(members);
        query = new BillQueryPresenter(app);
        assertEquals("[账单归属, 时间周期, 查询类别, 搜索关键词]", names(query.getCategories()));
        query.setOwner(query.TA);
        query.setTimeType(query.CUSTOM);
        query.setBeginTime(1000);
        query.setEndTime(2000);
        query.setFilterType(BillQueryPresenter.CATEGORY_REIMBURSEMENT_NONE);
        // CATEGORY_REIMBURSEMENT_NONE is sent as baoxiao_had 1. With no search word and no labels,
        // those keys are left out of the request.
        assertEquals("{\"ta\":1,\"type\":\"custom\",\"begin\":1000,\"end\":2000,\"baoxiao_had\":1}",
                new Gson().toJson(query.buildQueryRequest()));

        // After removeEmptyCatalogs the owner falls back to ME, and the request returns to the
        // plain month query, dropping the custom range and the filter.
        query.removeEmptyCatalogs(app);
        assertEquals(query.ME, query.getOwner());
        assertEquals("{\"ta\":0,\"type\":\"thismonth\",\"begin\":0,\"end\":0}", new Gson().toJson(query.buildQueryRequest()));
    }
}
