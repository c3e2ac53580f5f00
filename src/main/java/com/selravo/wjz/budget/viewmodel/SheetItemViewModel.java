package com.selravo.wjz.budget.viewmodel;

import android.content.Context;

import com.selravo.wjz.budget.entity.SheetExpenseList;

import java.util.ArrayList;
import java.util.List;

/**
 * The month chart of the overview: the even spending of the budget over the month's days, and
 * the cash actually spent up to the days gone.
 */
public class SheetItemViewModel extends BaseBudgetViewModel<SheetExpenseList> {

    public int maxValueX;
    public String minXValue;
    public String maxXValue;
    public double maxValueY;
    public boolean divideLineDraw;
    public List<double[]> lines = new ArrayList<>();

    public SheetItemViewModel(Context context) {
    }

    public void bindSheet(SheetExpenseList sheet) {
        maxValueX = sheet.getTotal_days();
        minXValue = "1";
        maxXValue = String.valueOf(sheet.getTotal_days());
        maxValueY = Math.max(sheet.getSheet_budget(), sheet.getCurrent_total_cash());
        // the top line marks the budget while the expense is within it
        divideLineDraw = sheet.getSheet_budget() >= sheet.getCurrent_total_cash();
        lines = new ArrayList<>();
        lines.add(new double[]{0, 0, sheet.getTotal_days(), sheet.getSheet_budget()});
        lines.add(new double[]{0, 0, sheet.getJz_days(), sheet.getCurrent_total_cash()});
    }
}
