/*
 * Wraps an MPAndroidChart line chart in a LinearLayout. The chart is inflated and styled once,
 * when the view is constructed. It can plot two kinds of data: a three-line comparison of income,
 * cost and surplus with one point per item, or a single line of cash values. For the single-line
 * case, loadMonthData builds a day-by-day list for one month, fills in cash for matching days,
 * installs an x-axis formatter that shows day-of-month labels, and then plots the list. The chart
 * is reused across calls, so later calls update the existing datasets in place instead of creating
 * new ones.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

    /**
     * Created in initChart from the inflated layout; every other method depends on it being
     * non-null.
     */
    LineChart chart;
    /**
     * Holds the last day list built by loadMonthData, after cash has been merged into it.
     */
    List<UserSheetInfoClass> sheetInfos;
    private Context context;
    /**
     * Read by the x-axis formatter each time labels are drawn, not copied when the formatter is
     * created, so later changes by setMonthRange affect every later redraw.
     */
    int beginOfMonth=1;
    /**
     * Number of days in the displayed month; the formatter wraps day numbers above this value back
     * to 1.
     */
    int maxDayOfMonth=30;
    LinearLayout chartContainer;

    /**
     * Each constructor passes through to the three-argument constructor, so the chart is always
     * inflated and styled however the view is created.
     */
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
     * Inflates the layout with this view as the parent, sets up the marker, legend and a
     * bottom-only x-axis, and hides both y-axes.
     */
    private void initChart(Context context){
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.line_chart_layout, this);
        chartContainer = (LinearLayout) view.findViewById(R.id.ll_layout);
        chart= (LineChart) view.findViewById(R.id.lines_chart);
        // An empty no-data text means an empty chart shows blank space instead of a placeholder
        // message.
        chart.setNoDataText("");
        ChartMarkerView mv = new ChartMarkerView(context, R.layout.layout_marker);
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.animateX(1000);
        chart.setScaleEnabled(false);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setTextColor(android.support.v4.content.ContextCompat.getColor(this.context , R.color.color_999999));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        com.github.mikephil.charting.components.XAxis xAxis =chart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_999999));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // Default labels turn the 0-based entry index into a 1-based number, so x value 0 is shown
        // as "1".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return  (int)value+1+"";

            }
        });
    }

    /**
     * Sets the container to full width and to the fixed height taken from the dimension resource.
     */
    public void setChartHeight() {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = (int) context.getResources().getDimension(R.dimen.two_hundred_and_eighteen_dp);
        chartContainer.setLayoutParams(lp);
    }

    /**
     * Restyles the legend for the monthly comparison and labels each x index as a month. For
     * example, x value 2 becomes "3" followed by the month string. It also fixes the chart height.
     */
    public void setMonthLegend(){
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11f);
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return (int)value + 1 + context.getResources().getString(R.string.month);
            }
        });
        setChartHeight();
    }

    /**
     * Each item becomes one point in each of the three lines at the same x index, so index i lines
     * up income, cash and surplus for the same item. A null list gives three empty lines.
     */
    public void setData_lineChart_for_three(List<VMonthCompareItem> monthAccountsList) {

        ArrayList<Entry> income = new ArrayList<Entry>();
        ArrayList<Entry> cost = new ArrayList<Entry>();
        ArrayList<Entry> surplus = new ArrayList<Entry>();
        if (monthAccountsList!=null) {
            for (int i = 0; i < monthAccountsList.size(); i++) {
                VMonthCompareItem monthItem=monthAccountsList.get(i);
                // The third Entry argument is attached to the entry as its data object, next to
                // the x and y values.
                Entry entry_income = new Entry(i, (float)monthItem.getIncome(),"income");
                income.add(entry_income);
                Entry entry_cost = new Entry(i, (float)monthItem.getCash(),"cost");
                cost.add(entry_cost);
                Entry entry_surplus = new Entry(i, (float)monthItem.getSurplus(),"last");
                surplus.add(entry_surplus);
            }
        }
        // If the chart already has data, only the values of datasets 0, 1 and 2 are replaced, and
        // the chart is told its data changed so it recomputes its bounds. Styling is kept as it
        // was first set.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart
                    .getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart
                    .getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) chart
                    .getData().getDataSetByIndex(2);
            set1.setValues(income);
            set2.setValues(cost);
            set3.setValues(surplus);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
             LineDataSet set1 = new LineDataSet(income,context.getResources().getString(R.string.income));
             set1.setColor(Color.parseColor("#40c1aa"));
             set1.setCircleColor(Color.parseColor("#40c1aa"));
             set1.setLineWidth(2f);
             set1.setCircleRadius(3f);
             set1.setFillAlpha(65);
             set1.setDrawFilled(true);
             set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

          LineDataSet set2 = new LineDataSet(cost,context.getResources().getString(R.string.cash));
          set2.setColor(Color.parseColor("#ff5a5b"));
          set2.setCircleColor(Color.parseColor("#ff5a5b"));
          set2.setLineWidth(2f);
          set2.setCircleRadius(3f);
          set2.setFillAlpha(65);
          set2.setDrawFilled(true);
          set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);

          LineDataSet set3 = new LineDataSet(surplus, context.getResources().getString(R.string.last));
          set3.setColor(Color.parseColor("#41a1db"));
          set3.setCircleColor(Color.parseColor("#41a1db"));
          set3.setLineWidth(2f);
          set3.setCircleRadius(3f);
          set3.setFillAlpha(65);
          set3.setDrawFilled(true);
          set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            LineData data = new LineData(set1,set2,set3);
            data.setValueTextColor(Color.WHITE);
            // A value text size of 0 keeps the numbers from being drawn next to the points.
            data.setValueTextSize(0f);
            chart.setData(data);
        }
        chart.invalidate();
    }

    /**
     * A null or empty list returns at once, so the chart keeps whatever it showed before. Each
     * point uses the list index as x and the item's cash as y.
     */
    public void setSingleLineData(String titleName,int titleColor, List<UserSheetInfoClass> monthAccountsList,boolean withAnnualReport){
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
        // When data already exists, only the first dataset's values are swapped. The title, colour
        // and withAnnualReport styling apply only the first time the chart receives data.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart
                    .getData().getDataSetByIndex(0);
            set1.setValues(cost);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

          LineDataSet  set1 = new LineDataSet(cost, titleName);
            set1.setColor(titleColor);
            set1.setHighLightColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_999999));
            set1.setCircleColor(titleColor);
            set1.setFillColor(titleColor);
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);

            ((ChartMarkerView)chart.getMarker()).setTvContentColor(withAnnualReport);
            set1.setValueTextColor(titleColor);
            set1.setValueTextSize(14f);
            set1.setDrawFilled(true);
            set1.setDrawValues(true);
            // Drawable fills are used only on SDK 18 and above; on older versions the line colour
            // is used as a flat fill instead.
            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                if(withAnnualReport){
                    set1.setFillDrawable(android.support.v4.content.ContextCompat.getDrawable(context,R.drawable.fade_red));
                }else {
                    set1.setFillDrawable(android.support.v4.content.ContextCompat.getDrawable(context,R.drawable.fade_green));
                }
            } else {
                set1.setFillColor(titleColor);
            }

            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // Hides the value labels for the whole data object, even though the dataset set them
            // to size 14.
            data.setValueTextSize(0f);
            // set data
            chart.setData(data);


        }

        chart.invalidate();
    }

    /**
     * Returns a new list with one item per base item, in the same order, that keeps only the time
     * string and the cash. Cash is copied from any sheet item whose time string is equal. If
     * several match, the last one wins; if none match, cash stays at the new object's default.
     * baseList must not be null, but sheetInfoList may be.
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

    /**
     * Both y-axis minimums are set to 0 so the filled area starts from zero. The steps run in
     * order: month bounds, a day list covering them, the label range, the cash merge, then
     * plotting.
     */
    public void loadMonthData(String titleName,int titleColor, List<UserSheetInfoClass> sheetInfoList, long monthTime,boolean withAnnualReport){
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        long timeStart= DateUtils.getMonthStartTime(monthTime);
        long timeEnd=DateUtils.getMonthEndTime(monthTime);
        sheetInfos = DateUtils.getDayList(new Date(timeStart),new Date(timeEnd));
        // Must run before plotting so the formatter and its fields are ready when the chart
        // redraws.
        setMonthRange(timeStart);

        sheetInfos=mergeCashByTime(sheetInfos, sheetInfoList);
        setSingleLineData(titleName, titleColor, sheetInfos, withAnnualReport);
    }

    /**
     *  设置起始截止日
     * @param timeStart
     */
    public void setMonthRange(long timeStart) {
        // With no current sheet, beginOfMonth keeps its previous value, which is 1 the first time.
        if(PresenterController.getInstance().getCurrentSheet()!=null){
            beginOfMonth=PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timeStart);
        // Uses the real length of the month containing timeStart, for example 28 or 29 for
        // February.
        maxDayOfMonth=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Adds the start day to the index and wraps past the end of the month. For
                // example, with beginOfMonth 25 and maxDayOfMonth 30, value 5 shows "30" and value
                // 6 gives 31, which wraps to "1".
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
