package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.c.a_2;
import com.github.mikephil.charting.c.e_2;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.d_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.h;
import com.github.mikephil.charting.data.i;
import com.selravo.wjz.R;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LineChartLayout extends LinearLayout{

    LineChart chart;
    List<UserSheetInfoClass> sheetInfos;
    private Context context;
    int beginOfMonth=1;
    int maxDayOfMonth=30;
    LinearLayout chartContainer;

    public LineChartLayout(Context context){
        this(context, null);

    }
    public LineChartLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);

    }
    public LineChartLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initChart(context);
    }


    /**
     * The layout is inflated into this view, so the lookups below search its children.
     */
    private void initChart(Context context){
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.line_chart_layout, this);
        chartContainer = (LinearLayout) view.findViewById(R.id.ll_layout);
        chart= (LineChart) view.findViewById(R.id.lines_chart);
        chart.setNoDataText("");
        ChartMarkerView mv = new ChartMarkerView(context, R.layout.layout_marker);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.getDescription().c(false);
        chart.setTouchEnabled(true);
        chart.a(1000);
        chart.setScaleEnabled(false);
        e_2 legend = chart.getLegend();
        legend.a(e_2.b_2.LINE);
        legend.d(12f);
        legend.b(android.support.v4.content.d_2.c(this.context , R.color.color_999999));
        legend.a(e_2.f.TOP);
        legend.a(e_2.c_2.LEFT);
        legend.a(e_2.d_2.HORIZONTAL);
        legend.a(false);
        com.github.mikephil.charting.c.i xAxis =chart.getXAxis();
        xAxis.a(com.github.mikephil.charting.c.i.a_2.BOTTOM);
        xAxis.d(11f);
        xAxis.b(android.support.v4.content.d_2.c(context, R.color.color_999999));
        xAxis.a(false);
        xAxis.b(false);
        chart.getAxisLeft().c(false);
        chart.getAxisRight().c(false);
        xAxis.a(new d_2() {
            @Override
            public String a(float value, a_2 axis) {
                // x values are zero-based indexes, so 0 is labelled "1".
                return  (int)value+1+"";

            }
        });
    }

    /**
     * Pins the chart container to a fixed height, while its width fills the parent.
     */
    public void setChartHeight() {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = (int) context.getResources().getDimension(R.dimen.two_hundred_and_eighteen_dp);
        chartContainer.setLayoutParams(lp);
    }

    public void setMonthLegend(){
        e_2 legend = chart.getLegend();
        legend.a(e_2.b_2.LINE);
        legend.d(11f);
        legend.b(Color.BLACK);
        legend.a(e_2.f.TOP);
        legend.a(e_2.c_2.CENTER);
        legend.a(e_2.d_2.HORIZONTAL);
        legend.a(false);
        chart.getXAxis().a(new d_2() {

            @Override
            public String a(float value, a_2 axis) {

                // Replaces the day formatter from initChart: index 0 shows "1" followed by the
                // month suffix.
                return (int)value + 1 + context.getResources().getString(R.string.month);
            }
        });
        setChartHeight();
    }

    /**
     * A null list gives three empty series. With no earlier data, those empty sets are still
     * created and styled.
     */
    public void setData_lineChart_for_three(List<VMonthCompareItem> monthAccountsList) {

        ArrayList<Entry> income = new ArrayList<Entry>();
        ArrayList<Entry> cost = new ArrayList<Entry>();
        ArrayList<Entry> surplus = new ArrayList<Entry>();
        if (monthAccountsList!=null) {
            for (int i = 0; i < monthAccountsList.size(); i++) {
                VMonthCompareItem monthItem=monthAccountsList.get(i);
                // x is the list index, so points are evenly spaced whatever the dates are, and the
                // list order sets the line order.
                Entry entry_income = new Entry(i, (float)monthItem.getIncome(),"income");
                income.add(entry_income);
                Entry entry_cost = new Entry(i, (float)monthItem.getCash(),"cost");
                cost.add(entry_cost);
                Entry entry_surplus = new Entry(i, (float)monthItem.getSurplus(),"last");
                surplus.add(entry_surplus);
            }
        }
        // The reuse path reads sets 0 to 2, so the chart must already hold the three sets built in
        // the else branch.
        if (chart.getData() != null &&
                ((h) chart.getData()).d() > 0) {
            i set1 = (i) ((h) chart
                    .getData()).a(0);
            i set2 = (i) ((h) chart
                    .getData()).a(1);
            i set3 = (i) ((h) chart
                    .getData()).a(2);
            set1.b(income);
            set2.b(cost);
            set3.b(surplus);
            ((h) chart.getData()).b();
            chart.h();
        } else {
            // create a dataset and give it a type
             i set1 = new i(income,context.getResources().getString(R.string.income));
             set1.c(Color.parseColor("#40c1aa"));
             set1.h(Color.parseColor("#40c1aa"));
             set1.d(2f);
             set1.c(3f);
             set1.j(65);
             set1.a(true);
             set1.a(i.a_2.CUBIC_BEZIER);

          i set2 = new i(cost,context.getResources().getString(R.string.cash));
          set2.c(Color.parseColor("#ff5a5b"));
          set2.h(Color.parseColor("#ff5a5b"));
          set2.d(2f);
          set2.c(3f);
          set2.j(65);
          set2.a(true);
          set2.a(i.a_2.CUBIC_BEZIER);

          i set3 = new i(surplus, context.getResources().getString(R.string.last));
          set3.c(Color.parseColor("#41a1db"));
          set3.h(Color.parseColor("#41a1db"));
          set3.d(2f);
          set3.c(3f);
          set3.j(65);
          set3.a(true);
          set3.a(i.a_2.CUBIC_BEZIER);

            h data = new h(set1,set2,set3);
            data.b(Color.WHITE);
            data.a(0f);
            chart.setData(data);
        }
        chart.invalidate();
    }

    public void setSingleLineData(String titleName,int titleColor, List<UserSheetInfoClass> monthAccountsList,boolean withAnnualReport){
        // Null or empty input returns early and leaves the chart showing its previous data.
        if(monthAccountsList==null||monthAccountsList.size()==0){
            return;
        }

        ArrayList<Entry> cost = new ArrayList<Entry>();

        if (monthAccountsList!=null) {
            for (int i = 0; i < monthAccountsList.size(); i++) {
                UserSheetInfoClass monthItem=monthAccountsList.get(i);
                Entry entry_cost = new Entry(i, (float)monthItem.getCash());
                cost.add(entry_cost);
            }
        }
        // Existing data is reused by index, so this branch expects the first data set to already
        // be there. Styling, title and marker color from the else branch are not reapplied.
        if (chart.getData() != null &&
                ((h) chart.getData()).d() > 0) {
            i set1 = (i) ((h) chart
                    .getData()).a(0);
            set1.b(cost);
            ((h) chart.getData()).b();
            chart.h();
        } else {

          i  set1 = new i(cost, titleName);
            set1.c(titleColor);
            set1.d(android.support.v4.content.d_2.c(context, R.color.color_999999));
            set1.h(titleColor);
            set1.i(titleColor);
            set1.d(1f);
            set1.c(2f);

            ((ChartMarkerView)chart.getMarker()).setTvContentColor(withAnnualReport);
            set1.a(titleColor);
            set1.a(14f);
            set1.a(true);
            set1.b(true);
            // The gradient drawable is used only when this check passes. Otherwise the fill falls
            // back to the plain titleColor.
            if (com.github.mikephil.charting.i.i.d() >= 18) {
                if(withAnnualReport){
                    set1.a(android.support.v4.content.d_2.a(context,R.drawable.fade_red));
                }else {
                    set1.a(android.support.v4.content.d_2.a(context,R.drawable.fade_green));
                }
            } else {
                set1.i(titleColor);
            }

            ArrayList<com.github.mikephil.charting.f.b.e_2> dataSets = new ArrayList<com.github.mikephil.charting.f.b.e_2>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            h data = new h(dataSets);
            data.a(0f);
            // set data
            chart.setData(data);


        }

        chart.invalidate();
    }

    /**
     * Returns one item per baseList entry, in baseList order. Cash comes from the sheetInfoList
     * item with an equal time string. If several match, the last one wins. Unmatched items and a
     * null sheetInfoList leave cash at its default. baseList and its time strings must not be
     * null.
     */
    public List<UserSheetInfoClass> mergeCashByTime(List<UserSheetInfoClass> baseList, List<UserSheetInfoClass> sheetInfoList){
        List<UserSheetInfoClass> newList=new ArrayList<>();
        for (int i=0;i<baseList.size();i++){
            UserSheetInfoClass newInfo=new UserSheetInfoClass();
            newInfo.setTimeString(baseList.get(i).getTimeString());
            if(sheetInfoList!=null){
                for(int j=0;j<sheetInfoList.size();j++){
                    if(newInfo.getTimeString().equals(sheetInfoList.get(j).getTimeString())){
                        newInfo.setCash(sheetInfoList.get(j).getCash());
                    }
                }
            }
            newList.add(newInfo);
        }
        return newList;
    }

    public void loadMonthData(String titleName,int titleColor, List<UserSheetInfoClass> sheetInfoList, long monthTime,boolean withAnnualReport){
        chart.getAxisLeft().a(0f);
        chart.getAxisRight().a(0f);

        long timeStart= DateUtils.getMonthStartTime(monthTime);
        long timeEnd=DateUtils.getMonthEndTime(monthTime);
        sheetInfos=new ArrayList<>();
        sheetInfos = DateUtils.getDayList(new Date(timeStart),new Date(timeEnd));
        // The x labels are set before the data, so the first draw already shows cycle days.
        setMonthRange(timeStart);

        sheetInfos=mergeCashByTime(sheetInfos, sheetInfoList);
        setSingleLineData(titleName, titleColor, sheetInfos, withAnnualReport);
    }

    /**
     *  设置起始截止日
     * @param timeStart
     */
    public void setMonthRange(long timeStart) {
        // Without a current sheet, beginOfMonth keeps its previous value, which starts at 1.
        if(PresenterController.getInstance().getCurrentSheet()!=null){
            beginOfMonth=PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timeStart);
        // maxDayOfMonth is the length of the month containing timeStart, not of the month the
        // cycle ends in.
        maxDayOfMonth=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // This formatter reads beginOfMonth and maxDayOfMonth when it draws, so a later call to
        // setMonthRange also changes labels on a chart already shown.
        chart.getXAxis().a(new d_2() {
            @Override
            public String a(float value, a_2 axis) {
                // The label is the zero-based index offset by the sheet's start day, wrapping past
                // the month length. With beginOfMonth 25 and maxDayOfMonth 31, index 0 gives "25",
                // index 6 gives "31" and index 10 gives 35 - 31 = "4". Only one wrap is applied,
                // so an index at or beyond twice maxDayOfMonth minus beginOfMonth still prints
                // above the month length.
                int returnDate=(int)value+beginOfMonth;
                if(returnDate>maxDayOfMonth){
                    returnDate=returnDate-maxDayOfMonth;
                    return returnDate+"";
                }else  {
                    return returnDate + "";
                }
            }
        });
    }
}
