/*
 * Holds one country_exchange row: a currency, its name, its symbol and a country, all optional
 * text, plus the row id.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * No constructors are generated, so CountryExchangeDbDao creates instances with the no-argument
 * constructor and fills them through the setters.
 */
@Entity(nameInDb = "country_exchange", generateConstructors = false)
public class CountryExchangeDb {
    /**
     * Stays null until insertion, when the DAO sets the row id the database assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String currency;
    private String currency_name;
    private String symbol;
    private String country;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_name() {
        return this.currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
