/*
 * Wires the widget's three buttons to activities each time the widget is updated. Voice and text
 * both start WidgetActivity with operate type 1 or 2. Add-bill starts the bill details screen by
 * class name, flagged as coming from the widget. Each button's pending intent has its own request
 * code (1, 2 and 3), so they stay distinct.
 */
package com.selravo.wjz.activity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selravo.wjz.R;

/**
 * The home-screen widget: voice and text open {@link WidgetActivity}, "add bill" opens the bill
 * screen marked as coming from the widget.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        views.setOnClickPendingIntent(R.id.tv_widget_voice, operate(context, 1));
        views.setOnClickPendingIntent(R.id.tv_widget_text, operate(context, 2));
        // The bill screen is named by its class string. The boolean extra tells that screen it was
        // opened from the widget.
        Intent bill = new Intent().setClassName(context, "com.selravo.wjz.activity.bill.BillDetailsActivity")
                .putExtra("intent_from_widget", true);
        views.setOnClickPendingIntent(R.id.tv_widget_add_bill, PendingIntent.getActivity(context, 3, bill, PendingIntent.FLAG_UPDATE_CURRENT));
        // One RemoteViews is pushed to every id in the batch, so all instances of the widget get
        // the same buttons.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private static PendingIntent operate(Context context, int operateType) {
        // operateType is both the extra WidgetActivity reads and the request code below. Without
        // distinct codes, the voice and text intents would match, and FLAG_UPDATE_CURRENT would
        // overwrite one's extra with the other's.
        Intent intent = new Intent(context, WidgetActivity.class).putExtra(WidgetActivity.INTENT_OPERATE_TYPE, operateType);
        return PendingIntent.getActivity(context, operateType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
