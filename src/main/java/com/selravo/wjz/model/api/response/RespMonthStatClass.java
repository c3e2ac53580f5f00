/*
 * Holds one month's statistics: a month label, start and end times, cost and income, an optional
 * budget and count, plus year-screen values and budget flags for display. It implements
 * Serializable. createBudgetMonthParams turns the month and its time range into a
 * BudgetQueryParams, adding the current sheet id from PresenterController and the uid from
 * UserManager, so both singletons must be ready before that call.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserManager;

import java.io.Serializable;
import java.util.List;

public class RespMonthStatClass implements Serializable {

    private String month;
    private long start_time;
    private long end_time;
    private double cost;

    private double income;

    /**
     * budget and count are boxed, so they stay null until set, unlike cost and income, which
     * default to 0.
     */
    private Double budget;//为数据库查询预算时使用
    private Long count;

    /**
     * currentYearScreen is boxed too and is null until set, and listYearScreenTime is null until a
     * list is assigned.
     */
    private Integer currentYearScreen;
    private List<Integer>listYearScreenTime;

    private boolean budgetCheck;//流水中的显示,是否查询预算

    private boolean budgetSet = false;

    public boolean isBudgetSet() {
        return budgetSet;
    }

    public void setBudgetSet(boolean budgetSet) {
        this.budgetSet = budgetSet;
    }

    public List<Integer> getListYearScreenTime() {
        return listYearScreenTime;
    }

    public void setListYearScreenTime(List<Integer> listYearScreenTime) {
        this.listYearScreenTime = listYearScreenTime;
    }

    public boolean isBudgetCheck() {
        return budgetCheck;
    }

    public void setBudgetCheck(boolean budgetCheck) {
        this.budgetCheck = budgetCheck;
    }

    public Integer getCurrentYearScreen() {
        return currentYearScreen;
    }

    public void setCurrentYearScreen(Integer currentYearScreen) {
        this.currentYearScreen = currentYearScreen;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * id becomes user_sheet_child_id, while month, start_time and end_time are copied as they are.
     * If they have not been set first, the params carry a null month and zero times. Each call
     * returns a new params object.
     */
    public BudgetQueryParams createBudgetMonthParams(long id) {
        BudgetQueryParams params = new BudgetQueryParams();
        params.user_sheet_id = PresenterController.getInstance().getSheetId();
        params.user_sheet_child_id = id;
        params.budget_time = this.getMonth();
        params.start_time = this.getStart_time();
        params.end_time = this.getEnd_time();
        params.uid = UserManager.getInstance().getUid();
        return params;
    }
}
