/*
 * Holds one row of the exchange_rate table as a plain bean that ExchangeRateDbDao fills from a
 * cursor and reads when binding statements. The id is a boxed Long so that null can mean the row
 * has not been inserted yet; the database assigns the id and the DAO writes it back after insert.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "exchange_rate", generateConstructors = false)
public class ExchangeRateDb {
    @Id(autoincrement = true)
    private Long id;
    private String source_currency;
    private String target_currency;
    private double exchange;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource_currency() {
        return this.source_currency;
    }

    public void setSource_currency(String source_currency) {
        this.source_currency = source_currency;
    }

    public String getTarget_currency() {
        return this.target_currency;
    }

    public void setTarget_currency(String target_currency) {
        this.target_currency = target_currency;
    }

    public double getExchange() {
        return this.exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }
}
