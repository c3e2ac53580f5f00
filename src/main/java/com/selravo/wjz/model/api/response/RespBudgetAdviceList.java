/*
 * Wraps a list of budget advice entries under data and turns each entry into a BudgetAdviceDb row.
 * RespBudgetAdvice extends HpBaseModel with BudgetAdviceDb and itself as type arguments. Its
 * assignment override copies its own fields into a new row, marks the row unread and derives the
 * row id from the sheet id and the advice id. getData may return null, and so may the list inside
 * it; nothing here guards against either.
 */
package com.selravo.wjz.model.api.response;

import android.text.TextUtils;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.model.api.HpBaseModel;
import com.selravo.wjz.utils.StringCodec;

import java.util.List;

public class RespBudgetAdviceList extends RespBase {
    private RespBudgetAdviceModel data;

    public RespBudgetAdviceModel getData() {
        return data;
    }

    public void setData(RespBudgetAdviceModel data) {
        this.data = data;
    }

    /**
     * RespBudgetAdviceModel is a non-static inner class, so it can only be created through an
     * enclosing RespBudgetAdviceList.
     */
    public class RespBudgetAdviceModel {
        List<RespBudgetAdvice> budgetAdvices;

        public List<RespBudgetAdvice> getBudgetAdvices() {
            return budgetAdvices;
        }

        public void setBudgetAdvices(List<RespBudgetAdvice> budgetAdvices) {
            this.budgetAdvices = budgetAdvices;
        }
    }

    public static class RespBudgetAdvice extends HpBaseModel<BudgetAdviceDb, RespBudgetAdvice> {

        private long id;
        private String advice_content;
        private String nav_url;
        private String begin_time;
        private String end_time;
        private String updated_time; //上一次更新时间
        private String user_sheet_id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAdvice_content() {
            return advice_content;
        }

        public void setAdvice_content(String advice_content) {
            this.advice_content = advice_content;
        }

        public String getNav_url() {
            return nav_url;
        }

        public void setNav_url(String nav_url) {
            this.nav_url = nav_url;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public String getUser_sheet_id() {
            return user_sheet_id;
        }

        public void setUser_sheet_id(String user_sheet_id) {
            this.user_sheet_id = user_sheet_id;
        }

        /**
         * assignment ignores its model argument, reads only this object's getters and builds a
         * fresh row on each call.
         */
        @Override
        public BudgetAdviceDb assignment(RespBudgetAdvice model) {
            BudgetAdviceDb db = new BudgetAdviceDb();
            db.setUser_sheet_id(getUser_sheet_id());
            db.setBegin_time(getBegin_time());
            db.setEnd_time(getEnd_time());
            db.setAdvice_content(getAdvice_content());
            db.setNav_url(getNav_url());
            db.setAdvice_id(getId());
            // Each new row starts unread (0), since no read flag is among this entry's fields.
            db.setIsread(0);//0,未读，1已读
            // With a non-empty sheet id, the string concatenation of sheet id and advice id (sheet
            // "12" and id 5 give "125") is hashed. Characters 8 to 23 of the hash (16 characters)
            // are kept and converted to a number; substring throws if the hash is shorter than 24
            // characters. A null or empty sheet id gives every such row the id 0.
            if (!TextUtils.isEmpty(getUser_sheet_id())) {
                db.setId(StringCodec.toNumber(StringCodec.hash(getUser_sheet_id() + getId()).substring(8, 24)).longValue());
            } else {
                db.setId(0L);
            }
            return db;
        }
    }
}
