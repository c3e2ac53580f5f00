/*
 * Extends BaseModel with a currency symbol and a currency name. The name has only a setter, so it
 * cannot be read back through this class.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class Currency extends BaseModel {
    private String currency;//当前:汇率,美元:$,日元:￥
    private String currency_name; // 人名币:RMB,美元:USD,日元:JPY

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }
}
