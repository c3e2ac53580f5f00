/*
 * A horizontal row rebuilt by setItems: one centred, equally wide TextView per entry, with the
 * label above the amount. mapView keeps a copy of the entries.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.activity.Base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home header: one text per entry (label and amount), side by side.
 */
public class LayoutCostIncome extends LinearLayout {

    /**
     * Insertion-ordered, so getMapView lists the entries in the order the caller's map gave them.
     */
    private final Map<String, String> mapView = new LinkedHashMap<>();

    public LayoutCostIncome(Base context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The entries shown, label to amount.
     */
    public Map<String, String> getMapView() {
        return mapView;
    }

    public void setItems(Map<String, String> items) {
        mapView.clear();
        mapView.putAll(items);
        removeAllViews();
        // The views follow the iteration order of the map passed in.
        for (Map.Entry<String, String> entry : items.entrySet()) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(entry.getKey() + "\n" + entry.getValue());
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
