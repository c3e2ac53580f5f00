package com.selravo.wjz.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selravo.wjz.R;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.api.callback.ApiCallback;
import com.selravo.wjz.callback.BitmapCallback;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.view.SheetView;

/**
 * Asks how to delete a sheet that holds bills: back it up first, or delete it. The backup itself
 * (startBackup) runs after the sheet has been synced, and its answer goes to the callback.
 */
public class SheetActionDialog implements DialogInterface.OnClickListener {

    public interface SheetActionDialogListener {
        void onDialogClick(DialogInterface dialog, int which);

        void onBackup();

        void onDelete();
    }

    private final SheetView view;
    private final BitmapCallback callback;
    private final SheetActionDialogListener listener;
    private AlertDialog dialog;
    private long sheetId;
    private int mode;

    public SheetActionDialog(SheetView view, BitmapCallback callback, SheetActionDialogListener listener) {
        this.view = view;
        this.callback = callback;
        this.listener = listener;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void show() {
        Context context = (Context) view;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.delete_user_sheet)
                .setMessage(mode == 3 ? R.string.backup_before_delete_sheet : R.string.delete_user_sheet)
                .setPositiveButton(R.string.backup_and_delete, this)
                .setNegativeButton(R.string.delete_directly, this)
                .setNeutralButton(R.string.cancel, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onDialogClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onBackup();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.onDelete();
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the server to keep a backup of the sheet; the answer (RespBase) goes to the callback.
     */
    public void startBackup() {
        ApiRequests.backupUserSheet(sheetId, new ApiCallback<RespBase>() {
            @Override
            public void finish(RespBase result) {
                callback.finish(result);
            }
        }, view.hashCode());
    }

    public void release() {
        hide();
        dialog = null;
    }
}
