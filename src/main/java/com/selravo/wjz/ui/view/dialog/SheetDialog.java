/*
 * Collects item strings, then builds a fresh AlertDialog from them on each show, so items added
 * between shows appear in the next one. Clicks and dismissals both go to the one listener, which
 * must be set before show because both handlers call it directly.
 */
package com.selravo.wjz.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions; style 1 shows it at the bottom of the screen. The chosen item's index goes
 * to the listener, and every close is reported to it.
 */
public class SheetDialog {

    public interface OnSheetDialogActionListener {
        void onItemClick(int position);

        void onDismiss();
    }

    private final Context context;
    /**
     * Items accumulate; an item's position is its order of adding.
     */
    private final List<CharSequence> items = new ArrayList<>();
    private OnSheetDialogActionListener listener;
    private int style;
    private boolean outsideCancelable;

    public SheetDialog(Context context) {
        this.context = context;
    }

    public void addItem(int strRes) {
        items.add(context.getString(strRes));
    }

    public void setOnActionListener(OnSheetDialogActionListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item also closes the dialog, so onDismiss follows
                        // onItemClick.
                        listener.onItemClick(which);
                    }
                }).create();
        // Whether a touch outside the dialog closes it; false unless set.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        if (style == 1) {
            // Only style 1 changes the window's gravity; any other value keeps the default
            // placement.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
