/*
 * Runs the widget's quick-entry screen, opened with an operate-type extra and an optional
 * "needShowTitle" extra that decides whether the toolbar shows. onCreate reads both extras and
 * looks up the sheet child for the presenter's current sheet id. It then links a
 * WidgetActionBinder and a WidgetViewAction to each other, tints the views with the theme colors
 * and sends tracking events for the operate type. onNewIntent reuses the same view action and only
 * changes its operate type.
 */
package com.selravo.wjz.activity.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caimi.point.PointTracker;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.WidgetActionBinder;
import com.selravo.wjz.logic.WidgetViewAction;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.utils.DisplayOptionsProvider;
import com.selravo.wjz.utils.ViewUtils;

/**
 * 语音记账界面
 */
public class WidgetActivity extends BaseSwipeBackActivity {
    /**
     * Created in onCreate; onNewIntent calls it, so it relies on onCreate having run first.
     */
    private WidgetViewAction mViewAction;
    private boolean isNeedShowTitle = false;
    public static final String INTENT_OPERATE_TYPE = "intent_operate_type";
    private int oprateType; //当前操作一个语音还是打字
    private int mThemeColor; //主题色
    private int mActionThemeColor;
    /**
     * Stays 0 when no sheet child is found for the current sheet id.
     */
    private long mSheetChildId;//当前页面的账本

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getBoolean returns false when the key is absent, which hides the toolbar.
            isNeedShowTitle = getIntent().getExtras().getBoolean("needShowTitle", false);
            // getInt returns 0 when the key is absent; handlePoint sends events only for 1 and 2.
            oprateType = getIntent().getExtras().getInt(INTENT_OPERATE_TYPE);
        }

        if (!isNeedShowTitle) {
            findViewById(R.id.appbarlayout_toolbar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.appbarlayout_toolbar).setVisibility(View.VISIBLE);
        }

        mThemeColor = ThemeColor.getThemeColor();
        mActionThemeColor = ThemeColor.getActionThemeColor();
        // A null result keeps mSheetChildId at 0, and that 0 is passed to the view action.
        UserSheetChildDb currentSheetChild = DatabaseManager.getInstance().getSheetChild(PresenterController.getInstance().getSheetId());
        if (currentSheetChild != null) {
            mSheetChildId = currentSheetChild.getId();
        }
        // The binder and view action point to each other: the view action needs the binder in its
        // constructor, so the back-link is set afterwards with setViewAction.
        WidgetActionBinder actionBinder = new WidgetActionBinder(getContext());
        mViewAction = new WidgetViewAction(getContext(), actionBinder);
        mViewAction.setFromWidget(true);
        mViewAction.setSheetChildId(mSheetChildId);
        actionBinder.setViewAction(mViewAction);
        mViewAction.setOperateType(oprateType);
        // Must run after both theme colors are read, because initView tints views with them.
        initView();

        handlePoint(oprateType);
    }

    /**
     * Type 1 sends the two voice entrance events, type 2 sends the two text entrance events, and
     * any other value sends nothing.
     */
    private void handlePoint(int oprateType) {
        if (oprateType == 1) {//语音
            PointTracker.onEvent("widget_voicerecord");
            PointTracker.onEvent("VoiceEntrance_Click");
        } else if (oprateType == 2) {
            PointTracker.onEvent("widget_textrecord");
            PointTracker.onEvent("TextEntrance_Click");
        }
    }

    /**
     * Hides and disables the two mode-switch icons, then applies the theme colors to the prompt,
     * wave, analysis view, send text, input cursor and voice icon.
     */
    private void initView() {
        ImageView ivHandwork = (ImageView) findViewById(R.id.iv_handwork);
        ImageView ivTextwork = (ImageView) findViewById(R.id.iv_textwork);
        ivHandwork.setVisibility(View.GONE);
        ivTextwork.setVisibility(View.GONE);
        ivHandwork.setEnabled(false);
        ivTextwork.setEnabled(false);

        // The palette is built from the action theme color first and the main theme color second.
        ThemeColor.TintPalette tintPalette = ThemeColor.createTintPalette(mActionThemeColor, mThemeColor);
        ViewUtils.applyTint(findViewById(R.id.tav_press_speech), tintPalette);
        ((TextView)findViewById(R.id.tv_prompt)).setTextColor(mThemeColor);
        ((com.selravo.wjz.ui.view.WaveView)findViewById(R.id.wv_wave)).setColor(mThemeColor);
        ((AnalysisView)findViewById(R.id.iv_analysis)).setColor(mThemeColor);
        ((com.selravo.wjz.ui.tint.TintTextView)findViewById(R.id.tv_send)).setTintTextColor(mThemeColor);
        ((com.selravo.wjz.ui.tint.TintEditText)findViewById(R.id.et_input)).setTintCursorColor(mThemeColor);
        ((ImageView)findViewById(R.id.iv_voice)).setImageDrawable(DisplayOptionsProvider.getTintedDrawable(this, R.drawable.ic_voice, mThemeColor));
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the operate type is refreshed here; the toolbar flag is not re-read and no
            // tracking event is sent again.
            oprateType = intent.getExtras().getInt(INTENT_OPERATE_TYPE);
            mViewAction.setOperateType(oprateType);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_widget_voice;
    }
}
