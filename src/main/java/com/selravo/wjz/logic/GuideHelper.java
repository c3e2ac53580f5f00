/*
 * Shows the analysis tip once per install: a flag in the private "guide" preferences is checked
 * and set, then a focusable popup holding the tip text drops below the anchor view.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * One-time guides on the home screen.
 */
public class GuideHelper {

    /**
     * Shows a tip under the analysis item the first time only.
     */
    public static void showAnalysisGuide(Base activity, View anchor) {
        SharedPreferences prefs = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
        if (prefs.getBoolean("analysis_guide_shown", false)) {
            return;
        }
        // The flag is saved before the popup is built, so the tip is not offered again even if
        // this popup is closed at once; apply writes it asynchronously.
        prefs.edit().putBoolean("analysis_guide_shown", true).apply();
        TextView tip = new TextView(activity);
        tip.setText(R.string.analysis_guide);
        tip.setBackgroundColor(activity.getResources().getColor(R.color.white));
        PopupWindow window = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }
}
