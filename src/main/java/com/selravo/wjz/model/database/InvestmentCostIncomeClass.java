/*
 * Holds one entry with income and cost for a sub-sheet id, a time in milliseconds, a name and an
 * example flag. It builds two styled strings for display: getCostAndIncome pairs formatted income
 * and cost, and getCostIncomeBalance shows income minus cost with its sign. Both pass two text and
 * style pairs to SpanHelper.build.
 */
package com.selravo.wjz.model.database;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.ui.view.SpanHelper;
import com.selravo.wjz.utils.MoneyFormatter;

public class InvestmentCostIncomeClass extends PresenterModel {
    private long user_sheet_child_id;
    private long time; //毫秒
    private double income;
    private double cost;
    private String name; //描述

    private boolean isExample;

    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    public InvestmentCostIncomeClass() {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }


    public SpannableStringBuilder getCostAndIncome(Context context, String unit) {
        // A value of exactly 0 skips MoneyFormatter and shows "0.00"; any other value, negative
        // ones included, goes through MoneyFormatter.
        String cost = "" + (getCost() != 0 ? MoneyFormatter.format(getCost()) : "0.00");
        String income = "" + (getIncome() != 0 ? MoneyFormatter.format(getIncome()) : "0.00");
        // Income comes first with the income style and cost second with the cost style; the unit
        // goes between each label and its amount.
        return SpanHelper.build(context,
                "进:" + unit + income,
                R.style.txt_income_number_style,
                "出:" + unit + cost,
                R.style.txt_cost_number_style);
    }

    public SpannableStringBuilder getCostIncomeBalance(Context context, String unit) {
        double bias = getIncome() - getCost();
        // The minus sign goes before the unit, and the amount is formatted from its absolute
        // value: income 100 and cost 150 give a bias of -50, shown as "-", then the unit, then the
        // formatted 50. A zero bias takes the non-negative branch.
        String balance = bias >= 0 ? (unit + MoneyFormatter.format(bias)) : "-" + unit
                + MoneyFormatter.format(Math.abs(bias));
        return SpanHelper.build(context,
                "差额",
                R.style.txt_small_number_style,
                balance,
                R.style.txt_small_number_style);
    }

}
