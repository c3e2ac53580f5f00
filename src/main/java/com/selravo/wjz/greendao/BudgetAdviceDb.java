/*
 * Holds one budget advice row as BudgetAdviceDbDao maps it to the budget_advice table: a sheet id,
 * begin and end text, advice text, a navigation link, an advice id and a read flag.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * With generateConstructors false, only the implicit no-argument constructor exists, and the DAO's
 * readEntity calls it before filling the fields.
 */
@Entity(nameInDb = "budget_advice", generateConstructors = false)
public class BudgetAdviceDb {
    /**
     * A null id marks a row that is not yet inserted; the DAO binds nothing for it, so the
     * database assigns the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String user_sheet_id;
    private String begin_time;
    private String end_time;
    private String advice_content;
    private String nav_url;
    /**
     * Like isread, this field is primitive: it is never null and is 0 by default, matching its NOT
     * NULL column.
     */
    private long advice_id;
    private int isread;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_sheet_id() {
        return this.user_sheet_id;
    }

    public void setUser_sheet_id(String user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getBegin_time() {
        return this.begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAdvice_content() {
        return this.advice_content;
    }

    public void setAdvice_content(String advice_content) {
        this.advice_content = advice_content;
    }

    public String getNav_url() {
        return this.nav_url;
    }

    public void setNav_url(String nav_url) {
        this.nav_url = nav_url;
    }

    public long getAdvice_id() {
        return this.advice_id;
    }

    public void setAdvice_id(long advice_id) {
        this.advice_id = advice_id;
    }

    public int getIsread() {
        return this.isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
