/*
 * Binds the widget screen's views to a WidgetViewAction: setViewAction puts click listeners on
 * send and press-to-speak that call into the action, and the action calls back the package-private
 * show methods and close to update or finish the screen. Every lookup goes through the activity,
 * so setViewAction must run after its content view holds these ids.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * Joins the widget screen's views to its {@link WidgetViewAction}: send hands the typed text on,
 * the press-to-speak area starts listening; the action's answers are shown in the prompt.
 */
public class WidgetActionBinder {
    private final Activity activity;

    public WidgetActionBinder(Context context) {
        // A context that is not an Activity fails this cast with ClassCastException.
        activity = (Activity) context;
    }

    public void setViewAction(final WidgetViewAction viewAction) {
        final EditText input = activity.findViewById(R.id.et_input);
        activity.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time; empty text reaches analyse, which prompts that
                // no amount was found.
                viewAction.analyse(input.getText().toString());
            }
        });
        activity.findViewById(R.id.tav_press_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAction.startListening();
            }
        });
    }

    /**
     * 1 shows the voice input, 2 the text input.
     */
    void showOperateType(int operateType) {
        // Any type other than 1 or 2 hides both inputs.
        int voice = operateType == 1 ? View.VISIBLE : View.GONE;
        int text = operateType == 2 ? View.VISIBLE : View.GONE;
        activity.findViewById(R.id.tav_press_speech).setVisibility(voice);
        activity.findViewById(R.id.wv_wave).setVisibility(voice);
        activity.findViewById(R.id.iv_voice).setVisibility(voice);
        activity.findViewById(R.id.et_input).setVisibility(text);
        activity.findViewById(R.id.tv_send).setVisibility(text);
    }

    void showAnalysing(boolean analysing) {
        activity.findViewById(R.id.iv_analysis).setVisibility(analysing ? View.VISIBLE : View.GONE);
    }

    void showPrompt(String prompt) {
        ((TextView) activity.findViewById(R.id.tv_prompt)).setText(prompt);
    }

    void close() {
        activity.finish();
    }
}
