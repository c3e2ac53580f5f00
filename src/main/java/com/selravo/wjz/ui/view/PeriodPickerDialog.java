/*
 * Inflates two DatePickers into an AlertDialog and sets each to its given time. OK builds a chosen
 * "DATE" model from the first picker's day start to the last picker's day end and passes it to the
 * listener. Cancel closes the dialog without reporting anything. Construction only builds the
 * dialog; show() must be called to display it.
 */
package com.selravo.wjz.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.R;
import com.selravo.wjz.utils.DateUtils;

import java.util.Calendar;

/**
 * The custom period: a first and a last day (today when 0 is given); OK reports a "DATE" period
 * from the first day's start to the last day's end.
 */
public class PeriodPickerDialog {

    public interface OnPeriodPickedListener {
        void onPeriodPicked(YearMonthWeekModel model);
    }

    private final AlertDialog dialog;

    public PeriodPickerDialog(Context context, long start, long end, final OnPeriodPickedListener listener) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_period_picker, null);
        final DatePicker first = (DatePicker) content.findViewById(R.id.dp_period_start);
        final DatePicker last = (DatePicker) content.findViewById(R.id.dp_period_end);
        // Passing 0 leaves the Calendar at the current time, so the picker opens on today.
        init(first, start);
        init(last, end);
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        YearMonthWeekModel model = new YearMonthWeekModel();
                        model.setType("DATE");
                        // The times are widened to whole days, so the current time of day that
                        // time() carries is dropped.
                        model.setStartTime(DateUtils.getDayStart(time(first)));
                        model.setEndTime(DateUtils.getDayEnd(time(last)));
                        // The model is marked chosen before it reaches the listener.
                        model.setChoose(true);
                        listener.onPeriodPicked(model);
                    }
                })
                .create();
    }

    private static void init(DatePicker picker, long time) {
        Calendar calendar = Calendar.getInstance();
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        // Calendar.MONTH is 0-based, as DatePicker.updateDate expects, so it is passed unchanged.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static long time(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // set changes only the date, so the result keeps the current time of day from
        // Calendar.getInstance.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    public void show() {
        dialog.show();
    }
}
