/*
 * Turns speech or typed text into a saved bill: startListening runs a speech recognizer whose
 * final result, like text sent from the binder, goes to analyse, which takes the first number as
 * the amount and inserts a bill row. The binder shows progress and prompts; setFromWidget and
 * setSheetChildId must be called before analyse to close the screen and file the bill under the
 * right child.
 */
package com.selravo.wjz.logic;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.selravo.wjz.R;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Voice or text bookkeeping: a sentence such as "午饭 25" becomes a cost bill of 25 in the
 * current sheet child, with the sentence as its content.
 */
public class WidgetViewAction {
    /**
     * Unsigned digits with an optional decimal part: "午饭 25.5" gives 25.5, "-5" gives 5, and
     * "1,200" stops at 1.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d+)?");

    private final Context context;
    private final WidgetActionBinder binder;
    private boolean fromWidget;
    private long sheetChildId;

    public WidgetViewAction(Context context, WidgetActionBinder binder) {
        this.context = context;
        this.binder = binder;
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    public void setSheetChildId(long sheetChildId) {
        this.sheetChildId = sheetChildId;
    }

    /**
     * 1 voice, 2 text.
     */
    public void setOperateType(int operateType) {
        binder.showOperateType(operateType);
    }

    void startListening() {
        binder.showAnalysing(true);
        SpeechRecognizer.createRecognizer(context, null).startListening(new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                // Partial results are ignored; only the last one is analysed, as the whole result
                // string.
                if (isLast) {
                    analyse(result.getResultString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                binder.showAnalysing(false);
                binder.showPrompt(context.getString(R.string.widget_speech_error, error.getErrorDescription()));
            }
        });
    }

    /**
     * Records the sentence as a bill; a screen opened from the widget closes once it is recorded.
     */
    void analyse(String sentence) {
        binder.showAnalysing(false);
        Matcher matcher = AMOUNT.matcher(sentence);
        // With no digits nothing is saved and the prompt says so.
        if (!matcher.find()) {
            binder.showPrompt(context.getString(R.string.widget_no_amount));
            return;
        }
        double amount = Double.parseDouble(matcher.group());
        long now = System.currentTimeMillis();
        UserBillDb bill = new UserBillDb();
        // Each bill gets a fresh id from generateRequestId, not one from the database.
        bill.setId(AppUtils.generateRequestId());
        bill.setUid(UserManager.getInstance().getUid());
        bill.setUser_sheet_id(PresenterController.getInstance().getSheetId());
        bill.setUser_sheet_child_id(sheetChildId);
        bill.setCash(amount);
        bill.setAmmount(amount);
        bill.setExchange(1);
        bill.setContent(sentence.trim());
        bill.setBill_time(now);
        bill.setCreated(now);
        bill.setUpdated(now);
        // The insert runs on the calling thread before the prompt is set.
        UserBillDbHelper.getInstance().getDao().insert(bill);
        binder.showPrompt(context.getString(R.string.widget_bill_saved, sentence.trim()));
        // From the widget the screen finishes right after the prompt; otherwise it stays for the
        // next entry.
        if (fromWidget) {
            binder.close();
        }
    }
}
