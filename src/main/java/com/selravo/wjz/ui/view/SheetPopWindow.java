/*
 * Builds a vertical list of TextViews, one per string, inside a focusable PopupWindow sized to its
 * content. show drops the list below an anchor, and dismiss closes it. Each item's click hands the
 * listener its index as a string and its current text.
 */
package com.selravo.wjz.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * A drop-down list of names under a toolbar item; a tap reports the item's position (as key) and
 * its name.
 */
public class SheetPopWindow {

    public interface PopWindowListener {
        void onItemClick(String key, String name);
    }

    private final PopupWindow popupWindow;

    public SheetPopWindow(Base activity, String[] items, final PopWindowListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(activity.getResources().getColor(R.color.white));
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.ten_dp);
        // A null array gives an empty list; the key of the third item, for example, is "2".
        for (int i = 0; items != null && i < items.length; i++) {
            final String key = String.valueOf(i);
            final TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read from the TextView at tap time, so it matches what is on
                    // screen.
                    listener.onItemClick(key, item.getText().toString());
                }
            });
            list.addView(item);
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touch lets a tap outside the list close the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
