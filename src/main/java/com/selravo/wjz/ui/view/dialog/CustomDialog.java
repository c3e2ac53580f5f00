package com.selravo.wjz.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The app's dialog: a custom view, a confirm dialog (the listener hears -1 for confirm, -2 for
 * cancel) or an hour and minute picker. The type is the caller's tag for the dialog.
 */
public class CustomDialog {

    public interface OnDialogItemClickListener {
        void onItemClick(int which);
    }

    private final AlertDialog dialog;
    private final View contentView;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private int type;

    public CustomDialog(Context context, View content, int type) {
        this.contentView = content;
        this.type = type;
        dialog = new AlertDialog.Builder(context).setView(content).create();
    }

    public CustomDialog(Context context, int titleRes, String content, int cancelRes, int confirmRes,
                        OnDialogItemClickListener listener) {
        contentView = null;
        dialog = buttons(new AlertDialog.Builder(context).setTitle(titleRes).setMessage(content), cancelRes, confirmRes, listener)
                .create();
    }

    /**
     * An hour and minute picker starting at hour:minute; {@link #getSelectedValue()} is the
     * chosen time in minutes. {@code id} names the dialog to its caller.
     */
    public CustomDialog(Context context, int id, int type, int hour, int minute, OnDialogItemClickListener listener) {
        this.type = type;
        hourPicker = picker(context, 23, hour);
        minutePicker = picker(context, 59, minute);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(hourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(minutePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentView = layout;
        dialog = buttons(new AlertDialog.Builder(context).setView(layout), android.R.string.cancel, android.R.string.ok, listener)
                .create();
    }

    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    private static AlertDialog.Builder buttons(AlertDialog.Builder builder, int cancelRes, int confirmRes,
                                               final OnDialogItemClickListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        };
        return builder.setNegativeButton(cancelRes, click).setPositiveButton(confirmRes, click);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The picked time in minutes, no more than the total set by {@link #setTotalMinute(int)}.
     */
    public int getSelectedValue() {
        return hourPicker.getValue() * 60 + minutePicker.getValue();
    }

    /**
     * The longest time the picker offers, in minutes.
     */
    public void setTotalMinute(int totalMinute) {
        hourPicker.setMaxValue(Math.min(23, totalMinute / 60));
    }

    public boolean isShowingDialog() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog; its dismiss callback runs.
     */
    public void hide() {
        dialog.dismiss();
    }

    public void setOnDismissCallback(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Same as {@link #setOnDismissCallback(DialogInterface.OnDismissListener)}.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissCallback(listener);
    }

    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Same as {@link #setOutsideCancelable(boolean)}.
     */
    public void setCancelOutside(boolean cancelable) {
        setOutsideCancelable(cancelable);
    }
}
