package com.selravo.wjz.other;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.PreferenceStore;

/**
 * The joint report's guide, shown once: a note below the date bar over the report's list that
 * the bar picks the period and a group opens its bills; a tap closes it.
 */
public class GuideHelper {

    public static void show(Activity activity, ExpandableListView list, RelativeLayout dateBar) {
        PreferenceStore store = new PreferenceStore(activity);
        if (store.get("guide_unite_bill", false)) {
            return;
        }
        store.put("guide_unite_bill", true);
        final ViewGroup parent = (ViewGroup) list.getParent();
        final TextView tip = new TextView(activity);
        tip.setText(R.string.unite_bill_guide);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xaa000000);
        tip.setGravity(Gravity.CENTER);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(tip);
            }
        });
        parent.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
