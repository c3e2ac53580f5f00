/*
 * Hosts the bill entry and detail screen. It picks a BillPresenter subclass from the launch extras
 * and the current sheet template, connects it to an injected budget presenter and a budget view
 * model, and then acts as the passive view that the presenter drives through BillDetailsView
 * calls. Input goes the other way: clicks, key events, permission results, activity results and
 * dialog choices are forwarded to mPresenter, usually only once isReady() is true. The photo grid
 * is backed by mPhotoList, which PhotoGridAdapter reads directly. It holds up to three photos plus
 * an optional trailing add tile, and each change to it is followed by notifyDataSetChanged. The
 * custom dialog, the sheet dialog and the height animator each live in a single field, so only the
 * latest of each is tracked.
 */
package com.selravo.wjz.activity.bill;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caimi.point.PointTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.viewmodel.BudgetViewModel;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.mvp.presenter.BillCopyPresenter;
import com.selravo.wjz.mvp.presenter.BillOperatePresenter;
import com.selravo.wjz.mvp.presenter.BillPresenter;
import com.selravo.wjz.mvp.presenter.BorrowFromPresenter;
import com.selravo.wjz.mvp.presenter.BorrowToPresenter;
import com.selravo.wjz.mvp.presenter.DefaultBillPresenter;
import com.selravo.wjz.mvp.presenter.NormalBillPresenter;
import com.selravo.wjz.mvp.presenter.ReimbursePresenter;
import com.selravo.wjz.mvp.presenter.SpecialBillPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.GridSpacingDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.adapter.PhotoGridAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoAddEntity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.ui.view.dialog.SheetDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DisplayOptionsProvider;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.log.core.Logger;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class BillDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener, BillDetailsView, PhotoGridAdapter.OnItemClickListener<IViewItem> {
    /**
     * Tags passed as the dialog type to CustomDialog or to onItemsDialogSelected, so the presenter
     * can tell which dialog produced a button click, item choice or dismissal; untagged item
     * dialogs report 0 instead.
     */
    public static final int DIALOG_TAG_SET_EXCHANGE = 1;
    public static final int DIALOG_TAG_DELETE_BILL = 2;
    public static final int DIALOG_TAG_DELETE_PAY_CHANNEL = 3;
    public static final int DIALOG_TAG_DELETE_MEMBER = 4;

    public static final int OPEN_MAP_DEPOT = 2;

    //show_pictures
    private static final int SPAN_COUNT = 3;

    /**
     * 数据部分
     */
    private BillPresenter mPresenter;


    /**
     * Filled by the application component's inject call in onCreate, so both injected fields are
     * null until that call has run.
     */
    @Inject
    CatelogBudgetContract.CatelogBudgetPresenter mBudgetPresenter;
    @Inject
    CatelogBudgetContract.CatelogBudgetView mBudgetView;

    /**
     * The custom dialog currently tracked; it is set when a dialog is built and cleared in its
     * dismiss callback, which is what lets showCustomViewDialog open a new one.
     */
    private CustomDialog mDialog;

    private Context mContext;
    private AutoTextSizeEditTextLayout etCost;
    private View rl_photo;
    private TextView tv_photo;
    private RecyclerView rv_photo_select;
    private InputMethodManager mImm;
    /**
     * Kept while the photo source sheet is open so repeated requests reuse it; its onDismiss
     * resets the field to null so the next request builds a fresh sheet.
     */
    private SheetDialog mSheetDialog;
    /**
     * Height animation of the category panel, held so that a new run or onDestroy can cancel one
     * that is still running.
     */
    private AnimatorSet mLayoutAnimatorSet;
    /**
     * True when the extras carry intent_from_widget; it turns off the resume gesture check and
     * makes onItemSelectListener send the user to the home screen.
     */
    private boolean mIsFromWidget = false;

    /**
     * Shared with the adapter as the same instance, so any change here is shown only after
     * notifyDataSetChanged.
     */
    private List<IViewItem> mPhotoList = new ArrayList<>();
    /**
     * One add tile instance, reused as the last grid item while the bill is editable and fewer
     * than three items are present.
     */
    private PhotoAddEntity mPhotoAddEntity;
    private PhotoGridAdapter adapter;
    private int item_spacing;
    /**
     * True for the duration of the category fly animation; the scroll view's touch listener
     * returns it, so content touches are consumed while it is set.
     */
    private boolean isInterTouchEvent;
    /**
     * Snapshot of the tapped category icon; it ends up shown in iv_category and is recycled in
     * onDestroy.
     */
    private Bitmap imageBitmap;

    /**
     * The same view model is given to mBudgetView and to the presenter, so both sides work on one
     * instance; it is hidden again in onDestroy.
     */
    private BudgetViewModel catelogBudgetVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both run before super.onCreate. inject must come first because mBudgetView is used two
        // lines later.
        mContext = this.getContext();
        MyApplication.getAppComponent().inject(this);
        createCatelogBudgetVM();
        mBudgetView.showBudgetViewModel(catelogBudgetVM);

        // The presenter is built and wired before super.onCreate. Overrides that dereference
        // mPresenter, such as getOverridePendingTransitionMode, therefore find it set if the base
        // class calls them during creation.
        mPresenter = createPresenter();
        mPresenter.setCatelogBudgetVM(catelogBudgetVM);
        mPresenter.setBudgetPresenter(mBudgetPresenter);
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        // View lookups start only after super.onCreate, because getView relies on findViewById,
        // which finds nothing before a content view exists.
        setRoundBackground(getView(R.id.tv_save), ThemeColor.getSecondaryColor(), ThemeColor.getPrimaryColor());
        initEtCost();

        if (getIntent() != null) {
            // The widget flag is read from the extras and mirrored into the presenter; a widget
            // launch also records two tracking points.
            mIsFromWidget = getIntent().getExtras().getBoolean("intent_from_widget");
            mPresenter.setFromWidget(mIsFromWidget);
            if (mIsFromWidget) {
                PointTracker.track("widget_manuelrecord");
                PointTracker.track("ManualEntrance_Click");
            }
        }

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        rl_photo = findViewById(R.id.rl_photo);
        // initPhotoRecyclerView reads tv_photo, so these two lookups must stay before it.
        initPhotoRecyclerView();
    }

    /**
     * Sets up a three-column grid over mPhotoList with dp_8 spacing and a three-photo cap.
     * tv_photo is shown only when the presenter has no photos; otherwise it is INVISIBLE, so it
     * keeps its space in the layout.
     */
    private void initPhotoRecyclerView() {
        mPhotoAddEntity = new PhotoAddEntity();
        item_spacing = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_photo_select = getView(R.id.rv_photo_select);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        rv_photo_select.setLayoutManager(layoutManager);

        adapter = new PhotoGridAdapter(mContext, mPhotoList, this, null);
        adapter.setMaxPhotoCount(3);
        rv_photo_select.setAdapter(adapter);
        rv_photo_select.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, item_spacing, false));
        if (mPresenter.hasPhotos()) {
            tv_photo.setVisibility(View.INVISIBLE);
        } else {
            tv_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds PhotoMedia items from the adapter's image URLs and opens PhotoPreviewActivity with
     * request code 1004. It passes the list, whether editing is allowed and the tapped position,
     * and the result returns through onActivityResult. Nothing opens when the adapter has no URLs.
     */
    private void toPreview(int position) {
        List<String> list = adapter.getImageUrls();
        if (list != null && list.size() > 0) {
            List<PhotoMedia> medias = new ArrayList<>();
            for (String path : list) {
                PhotoMedia media = new PhotoMedia();
                media.setImageUrl(path);
                if (path.startsWith("file://")) {
                    media.setPath(path.replace("file://", ""));
                }
                medias.add(media);
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("photo_list", medias);
            params.put("photo_is_edit", mPresenter.isEditable());
            params.put("photo_position", position);
            ActivityNavigator.startForResult(this, PhotoPreviewActivity.class, 1004, params);
        }
    }

    private void createCatelogBudgetVM() {
        catelogBudgetVM = new BudgetViewModel(BillDetailsActivity.this);
    }

    /**
     * Widget launches skip the base class gesture check on resume; every other launch keeps the
     * base behaviour.
     */
    @Override
    protected boolean isCheckGestureOnResume() {
        if (mIsFromWidget) {
            return false;
        } else {
            return super.isCheckGestureOnResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The view is looked up again on each call, so changeCostLayout can reapply the asset font
     * after the presenter changes the cost layout.
     */
    private void initEtCost() {
        etCost = getView(R.id.et_cost);
        etCost.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.otf"));
    }

    /**
     * Applies a themed rounded background running from startColor to endColor, with the four_dp
     * dimension as corner radius.
     */
    private void setRoundBackground(View view, int startColor, int endColor) {
        ViewUtils.setBackground(view, ThemeColor.createRoundDrawable(startColor, endColor, getResources().getDimensionPixelSize(R.dimen.four_dp)));
    }


    /**
     * Runs after the decor view has posted. Data is loaded before the views are built, and nothing
     * happens when the presenter is not ready.
     */
    @Override
    protected void initAfterDecorViewPost() {
        if (mPresenter.isReady()) {
            mPresenter.initData();
            mPresenter.initViews();
        }
    }


    /**
     * Registers this activity as click listener for each id, skipping ids that the current layout
     * lacks, since the layout differs by template.
     */
    private void setViewClick(int[] ids) {
        for (int id : ids) {
            View v = getView(id);
            if (null != v) {
                v.setOnClickListener(this);
            }
        }
    }


    /**
     * In exchange mode the unit label becomes clickable, and its clicks reach onViewClick through
     * onClick; otherwise it is made unfocusable. etCost is then fetched again and given its font.
     */
    @Override
    public void changeCostLayout(boolean isExchange) {
        if (isExchange) {
            getView(R.id.tv_current_unit).setOnClickListener(this);
        } else {
            getView(R.id.tv_current_unit).setFocusable(false);
        }
        initEtCost();
    }

    /**
     * A long press shows the photo option list only when the presenter has an image URL. Otherwise
     * it returns false so the press is not consumed. The chosen index reaches
     * onPhotoOptionSelected through callback.
     */
    @Override
    public void setImageLongClick() {
        View iv_image = getView(R.id.iv_image);
        if (null != iv_image) {
            iv_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (StringUtils.isNotEmpty(mPresenter.getImageUrl())) {
                        new MaterialDialog.Builder(BillDetailsActivity.this)
                                .items(R.array.photo_with_delete_type_items)
                                .itemsCallback(callback)
                                .show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Prepares edit mode. The amount field is driven by the presenter's keyboard instead of the
     * system one, the source and remark fields get the presenter's focus handlers, and scrolling
     * hides the keyboard. This is the only place mImm is assigned, so hideInput depends on this
     * method having run.
     */
    @Override
    public void initBillOperateStyle(final BillOperatePresenter presenter) {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        etCost.setEllipsize(TextUtils.TruncateAt.END);
        etCost.setFocusable(false);
        // Each touch gives etCost input focus, opens the presenter's keyboard if it is closed and
        // hides the system soft keyboard. Returning true consumes the event, so the field's own
        // touch handling never runs.
        etCost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etCost.requestInputFocus();
                if (!presenter.isKeyboardShowing()) {
                    presenter.showKeyboard();
                }
                mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                return true;
            }
        });

        // Either field may be missing depending on the layout, hence the null checks.
        if (null != getView(R.id.et_source)) {
            setEditClearFocusable(getView(R.id.et_source), presenter);
        }
        if (null != getView(R.id.et_remark)) {
            setEditClearFocusable(getView(R.id.et_remark), presenter);
        }
        setVisible(R.id.iv_delete_poi, View.VISIBLE);
        MyScrollView scrollView = getView(R.id.slv_content);
        scrollView.setOnScrollChangeListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y, int oldx, int oldy) {
                presenter.hideKeyboard();
            }
        });

        // Returning isInterTouchEvent consumes touches while the category fly animation runs;
        // otherwise the scroll view handles them normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isInterTouchEvent;
            }
        });
    }

    /**
     * The presenter is cast to BillOperatePresenter to receive the chosen time, so this must only
     * be called when it is one. The picker opens at the calendar's hour and minute in 24-hour
     * mode.
     */
    @Override
    public void showDetailTimeDialog(Calendar calendar) {
        final TimePickerDialog tpd = TimePickerDialog.newInstance((BillOperatePresenter) mPresenter,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        tpd.setAccentColor(ThemeColor.getPrimaryColor());
        tpd.setOnCancelListener(null);
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Focus and touch handling are handed to the presenter's listeners. The field starts
     * unfocusable in touch mode and without focus, so it only gains focus when those listeners
     * allow it.
     */
    private void setEditClearFocusable(EditText editText, BillOperatePresenter presenter) {
        editText.setOnFocusChangeListener(presenter.focusChangeListener);
        editText.setOnTouchListener(presenter.touchListener);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color) {
        mPresenter.updateNavigationBarStyle(navigationBarStyle, color);
    }

    /**
     * After a widget launch, any selection finishes the activity and opens the home screen without
     * reaching the presenter; the flag is cleared first so this happens once. Otherwise position
     * -1 finishes the activity, the position is still forwarded, and the presenter's answer is
     * returned.
     */
    @Override
    public boolean onItemSelectListener(int position) {
        boolean handled = false;
        if (mIsFromWidget) {
            mIsFromWidget = false;
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清理在当前要启动Activity之后所有的Activity
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            if (position == -1) {
                finish();
            }
            handled = mPresenter.onItemSelected(position);
        }
        return handled;
    }

    /**
     * Unchecked cast to the type the caller expects. A mismatched type fails with
     * ClassCastException at the call site, and an id that is not found gives null.
     */
    @Override
    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }

    @Override
    public void setUniteStyle() {
        etCost.setEnabled(false);
    }


    /**
     * Any AutoTextSizeEditTextLayout target is written through the etCost field, other TextViews
     * directly. Other view types and missing ids are ignored.
     */
    @Override
    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view != null) {
            if (view instanceof AutoTextSizeEditTextLayout) {
                etCost.setText(text);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    /**
     * Visibility is written only when it differs, and missing ids are ignored.
     */
    @Override
    public void setVisible(int id, int visible) {
        View view = getView(id);
        if (view != null && view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }

    // Only switches between VISIBLE and GONE; an INVISIBLE view is left as it is when hiding
    private void setVisible(View view, boolean visible) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE && !visible) {
                view.setVisibility(View.GONE);
            } else if (view.getVisibility() != View.VISIBLE && visible) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Relies on mImm, which only initBillOperateStyle assigns.
     */
    public void hideInput() {
        mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Single-image path: it clears the tv_photo hint and loads url into iv_image with the shared
     * display options.
     */
    @Deprecated
    public void loadImage(String url) {
        setHint(R.id.tv_photo, "");
        AppLog.debug(TAG, "图片地址为：" + url);
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(R.id.iv_image), DisplayOptionsProvider.getDisplayOptions());
    }

    /**
     * Shows the grid, hides the hint and stops rl_photo from taking clicks. With an empty list,
     * the url becomes the first photo, followed by the add tile when editable; otherwise the item
     * at photo_select_index is replaced.
     */
    @Override
    public void loadImage(String url, int photo_select_index) {
        Logger.withTag(TAG).debug("==> loadImage url:" + url + ", photo_select_index:" + photo_select_index);
        setVisible(rv_photo_select, true);
        tv_photo.setVisibility(View.INVISIBLE);
        rl_photo.setClickable(false);
        if (mPhotoList.size() == 0) {
            PhotoEntity photoEntity = new PhotoEntity(url);
            mPhotoList.add(photoEntity);
            if(mPresenter.isEditable()){
                mPhotoList.add(mPhotoAddEntity);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Example: with [A, add] and index 1 the add tile is replaced, giving [A, B]. Since 2
            // < 3, a new add tile is appended, giving [A, B, add]. With three photos no add tile
            // comes back.
            PhotoEntity photoEntity = new PhotoEntity(url);
            mPhotoList.remove(photo_select_index);
            mPhotoList.add(photo_select_index, photoEntity);
            if (mPresenter.isEditable() && mPhotoList.size() < 3) {
                mPhotoList.add(mPhotoAddEntity);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only TextView targets get the hint; other views and missing ids are ignored.
     */
    @Override
    public void setHint(int id, String text) {
        View view = getView(id);
        if (view != null && view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setHint(text);
        }
    }


    /**
     * A sheet template with id 6 selects the debit/credit layout; any other template, or none,
     * uses the standard bill details layout.
     */
    @Override
    protected int getContentView() {
        SheetTempleteDb db = PresenterController.getInstance().getSheetTemplete();
        return db != null && db.getId() == 6L ? R.layout.activity_debit_credit_detail : R.layout.activity_bill_details;
    }


    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return mPresenter.getTransitionMode();
    }


    /**
     * Clicks are ignored until the presenter is ready. When editable, the system keyboard is
     * hidden first, so the presenter handles the click with input closed.
     */
    @Override
    public void onClick(View view) {
        if (mPresenter.isReady()) {
            if(mPresenter.isEditable()){
                hideInput();
            }
            mPresenter.onViewClick(view);
        }
    }

    /**
     * resId is a colour resource resolved against this context. et_cost goes through the etCost
     * field, and missing ids are ignored.
     */
    @Override
    public void setViewTextColor(int id, int resId) {
        int color = ContextCompat.getColor(this, resId);
        switch (id) {
            case R.id.et_cost:
                etCost.setTextColor(color);
                break;
            default:
                TextView textView = getView(id);
                if (null != textView) {
                    textView.setTextColor(color);
                }
                break;
        }
    }

    @Override
    public void setCurrentItem(int index) {
        getViewPager().setCurrentItem(index);
    }

    public ViewPager getViewPager() {
        return getView(R.id.vp_catelog);
    }

    /**
     * Results, including the photo preview result with code 1004, reach only a
     * BillOperatePresenter; for other presenter types this method does nothing with them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter instanceof BillOperatePresenter) {
            ((BillOperatePresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Variant that shows the photo source sheet without recording a slot index.
     */
    @Deprecated
    public void showSelectedPictureDialog() {
        if (null == mSheetDialog) {
            mSheetDialog = new SheetDialog(this);
            mSheetDialog.addItem(R.string.select_from_map_depot);
            mSheetDialog.addItem(R.string.photograph);
            mSheetDialog.setOnActionListener(new SheetDialog.OnSheetDialogActionListener() {
                @Override
                public void onItemClick(int type) {
                    mPresenter.onPhotoOptionSelected(type);
                }

                @Override
                public void onDismiss() {
                    mSheetDialog = null;
                }
            });
            mSheetDialog.setStyle(1);
            mSheetDialog.setOutsideCancelable(true);
        }

        mSheetDialog.show();
    }


    /**
     * The index is stored in the presenter before the sheet opens. While a sheet is already open,
     * a second call reuses it and only updates the stored index. The clicked item type goes to
     * onPhotoOptionSelected.
     */
    @Override
    public void showSelectedPictureDialog(int photo_select_index) {
        mPresenter.setPhotoSelectIndex(photo_select_index);
        if (null == mSheetDialog) {
            mSheetDialog = new SheetDialog(this);
            mSheetDialog.addItem(R.string.select_from_map_depot);
            mSheetDialog.addItem(R.string.photograph);
            mSheetDialog.setOnActionListener(new SheetDialog.OnSheetDialogActionListener() {
                @Override
                public void onItemClick(int type) {
                    mPresenter.onPhotoOptionSelected(type);
                }

                @Override
                public void onDismiss() {
                    mSheetDialog = null;
                }
            });
            mSheetDialog.setStyle(1);
            mSheetDialog.setOutsideCancelable(true);
        }

        mSheetDialog.show();
    }

    /**
     * Removes the item and refreshes the grid. When the only item left is the add tile, the grid
     * is hidden and the hint text shown again.
     */
    @Override
    public void notifyPhotoDelete(int photo_select_index) {
        mPhotoList.remove(photo_select_index);
        adapter.notifyDataSetChanged();
        if(mPhotoList.size() == 1 && mPhotoList.get(0).getItemType() == PhotoItemType.ITEM_ADD) {
            setVisible(rv_photo_select, false);
            setVisible(tv_photo, true);
        }
    }

    /**
     * Read from the adapter rather than from mPhotoList.
     */
    @Override
    public List<PhotoEntity> getCurrentPhotoList() {
        return adapter.getPhotoEntities();
    }

    /**
     * Both loading calls post through mHandler instead of touching views directly, so the loading
     * view changes on the handler's thread, in order with other messages.
     */
    @Override
    public void showLoadingDialog() {
        mHandler.sendEmptyMessage(MESSAGE_CODE_SHOW_LOADING);
    }

    @Override
    public void hideLoadingDialog() {
        mHandler.sendEmptyMessage(MESSAGE_CODE_HIDE_LOADING);
    }

    /**
     * Unlike the empty branch of loadImages, the grid becomes INVISIBLE here and keeps its space.
     */
    @Override
    public void showPhotoHint() {
        setVisible(tv_photo, true);
        rv_photo_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The presenter gets the first chance at key-up events; the base class is skipped only when it
     * returns true.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPresenter instanceof BillOperatePresenter) {
            if (((BillOperatePresenter) mPresenter).onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * The panel is ll_catelog, or ll_catelog_list when the first id is absent. With isOver, a GONE
     * panel opens from 0 to beginHeight and a shown one collapses from beginHeight to 0. Without
     * isOver, only a GONE panel is opened and a shown one is left as it is.
     */
    @Override
    public void expandAnimation(int beginHeight, boolean isOver) {
        View expandView = getView(R.id.ll_catelog);
        if (expandView == null) {
            expandView = getView(R.id.ll_catelog_list);
        }
        if (isOver) {
            if (expandView != null && expandView.getVisibility() == View.GONE) {
                startVisiableAni(beginHeight, expandView);
            } else {
                startAnimation(expandView, beginHeight, 0);
            }
        } else {
            if (expandView != null && expandView.getVisibility() == View.GONE) {
                startVisiableAni(beginHeight, expandView);
            }
        }
    }

    /**
     * Sets the panel height at once, without animating, using the same fallback lookup.
     */
    @Override
    public void setExpandViewHeight(int height) {
        View expandView = getView(R.id.ll_catelog);
        if (expandView == null) {
            expandView = getView(R.id.ll_catelog_list);
        }
        expandView.getLayoutParams().height = height;
        expandView.requestLayout();
    }

    /**
     * A null or empty list resets the grid: all items including the add tile are cleared, the grid
     * is hidden, the hint is shown and rl_photo takes clicks again.
     */
    @Override
    public void loadImages(List<String> list, boolean isPrepend) {
        if (null == list || list.size() == 0) {
            setVisible(rv_photo_select, false);
            setVisible(tv_photo, true);
            rl_photo.setClickable(true);
            mPhotoList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        setVisible(rv_photo_select, true);
        tv_photo.setVisibility(View.INVISIBLE);
        rl_photo.setClickable(false);
        // With isPrepend the existing photos stay, the last item is dropped and the new URLs are
        // appended after them; otherwise the list is rebuilt from list alone. Example: [A, add]
        // with [B] gives [A, B], then an add tile because 2 < 3 and editable.
        if (isPrepend) {
            if (mPhotoList.size() >= 1) {
                mPhotoList.remove(mPhotoList.size() - 1);
            }
        } else {
            if (mPhotoList.size() > 0) {
                mPhotoList.clear();
            }
        }

        for (String url : list) {
            PhotoEntity photoEntity = new PhotoEntity(url);
            mPhotoList.add(photoEntity);
        }
        if(mPhotoList.size() < 3 && mPresenter.isEditable()) {
            mPhotoList.add(mPhotoAddEntity);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The view is made visible before the height grows from 0, so it takes part in layout while
     * animating.
     */
    private void startVisiableAni(int height, final View expandView) {
        expandView.setVisibility(View.VISIBLE);
        startAnimation(expandView, 0, height);
    }


    /**
     * Animates the layout height from start to end over 300 ms, cancelling any earlier run first
     * so two animations never set the same height. Reaching an end of 0 sets the view GONE, which
     * is what expandAnimation checks to choose the next direction.
     */
    private void startAnimation(final View target, int start, final int end) {
        if (null != mLayoutAnimatorSet && mLayoutAnimatorSet.isRunning()) {
            mLayoutAnimatorSet.cancel();
        }

        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end);
        heightAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int height = (Integer) animator.getAnimatedValue();
                        ViewGroup.LayoutParams params = target.getLayoutParams();
                        params.height = height;
                        target.setLayoutParams(params);
                        if (height == end && end == 0) {
                            target.setVisibility(View.GONE);
                        }
                    }
                });

        mLayoutAnimatorSet = new AnimatorSet();
        mLayoutAnimatorSet.setDuration(300L);
        mLayoutAnimatorSet.play(heightAnimator);
        mLayoutAnimatorSet.start();
    }

    /**
     * Exactly one of the two labels ends up selected: true selects income and gives it
     * selectedColor while cash gets noSelectedColor, and false does the reverse.
     */
    @Override
    public void setCategoryStyle(@ColorInt int selectedColor, @ColorInt int noSelectedColor, boolean isIncome) {
        TextView tvIncome = getView(R.id.tv_income);
        TextView tvCash = getView(R.id.tv_cash);
        tvCash.setTextColor(isIncome ? noSelectedColor : selectedColor);
        tvCash.setSelected(!isIncome);
        tvIncome.setTextColor(isIncome ? selectedColor : noSelectedColor);
        tvIncome.setSelected(isIncome);
    }

    /**
     * Uses ten_dp horizontal and seven_dp vertical padding with a five_dp gap to the icon.
     * initDrawable supplies bounds because setCompoundDrawables uses the bounds as given.
     */
    @Override
    public void setAddBillReimbursingDrawable() {
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        int drawablePadding = getResources().getDimensionPixelSize(R.dimen.five_dp);
        TextView tv_reimbursing = getView(R.id.tv_reimbursing);
        tv_reimbursing.setText(R.string.can_reimbursing);
        tv_reimbursing.setCompoundDrawables(initDrawable(R.drawable.selector_reimbursing), null, null, null);
        tv_reimbursing.setCompoundDrawablePadding(drawablePadding);
        tv_reimbursing.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
    }

    /**
     * Inflates the exchange rate dialog content without attaching it. The close, swap and confirm
     * controls go to onClick and from there to the presenter, and the cursor is placed at the end
     * of the right value.
     */
    @Override
    public View getSetExchangeView(String leftValue, String leftCurrency, String rightValue, String rightCurrency) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exchange, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_change).setOnClickListener(this);
        TextView tvSetExchange = (TextView) view.findViewById(R.id.tv_set_exchange);
        tvSetExchange.setOnClickListener(this);
        setRoundBackground(tvSetExchange, ThemeColor.getSecondaryColor(), ThemeColor.getPrimaryColor());
        ((EditText) view.findViewById(R.id.et_left)).setText(leftValue);
        ((EditText) view.findViewById(R.id.et_right)).setText(rightValue);
        ((EditText) view.findViewById(R.id.et_right)).setSelection(rightValue.length());
        ((TextView) view.findViewById(R.id.tv_left_currency)).setText("" + leftCurrency);
        ((TextView) view.findViewById(R.id.tv_right_currency)).setText("" + rightCurrency);

        ThemeColor.tintSwitch(this, (SwitchCompat) view.findViewById(R.id.sc_remember));
        return view;
    }

    /**
     * A new CustomDialog is built and shown only when none is tracked; while one exists the call
     * does nothing.
     */
    @Override
    public void showCustomViewDialog(View contentView, int type) {
        if (null == mDialog) {
            mDialog = new CustomDialog(this, contentView, 2);
            showDialog();
        }

    }

    /**
     * Both delete prompts show a one-item list, and each choice is forwarded with the tag for that
     * prompt.
     */
    @Override
    public void showDeleteMemberItemsDialog() {
        showItemsDialog(getString(R.string.delete_prompt), getString(R.string.delete))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        mPresenter.onItemsDialogSelected(position, DIALOG_TAG_DELETE_MEMBER);
                    }
                });
    }

    @Override
    public void showDeletePayChannelItemsDialog() {
        showItemsDialog(getString(R.string.delete_prompt), getString(R.string.delete))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        mPresenter.onItemsDialogSelected(position, DIALOG_TAG_DELETE_PAY_CHANNEL);
                    }
                });
    }

    /**
     * Builds and shows a titled list dialog whose default callback reports the position with tag
     * 0, then returns the builder to the caller.
     */
    private MaterialDialog.Builder showItemsDialog(String title, String... items) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder
                .title(title);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                mPresenter.onItemsDialogSelected(position, 0);
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Any tracked dialog is hidden before the new one is built. The click listener reads the type
     * from mDialog at click time, so it reports 0 if the field was already cleared.
     */
    public void showDialog(int title, String content, int cancel, int confirm, final int type) {
        hideDialog();
        mDialog = new CustomDialog(this, title, content, cancel, confirm, new CustomDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int dialogType = null == mDialog ? 0 : mDialog.getType();
                mPresenter.onDialogButtonClick(position, dialogType);
            }
        });
        mDialog.setType(type);

        showDialog();
    }

    /**
     * Hides the dialog but keeps the field; only the dismiss callback set in showDialog clears
     * mDialog.
     */
    @Override
    public void hideDialog() {
        if (null != mDialog && mDialog.isShowingDialog()) {
            mDialog.hide();
        }
    }

    @Override
    public View getDialogView() {
        return null != mDialog ? mDialog.getContentView() : null;
    }

    /**
     * Tagged DIALOG_TAG_DELETE_BILL so the presenter's button handler can tell this confirmation
     * apart from other dialogs.
     */
    @Override
    public void showDeleteDialog() {
        showDialog(R.string.delete_prompt, getString(R.string.delete_record_real), R.string.cancel, R.string.delete,
                DIALOG_TAG_DELETE_BILL);
    }

    /**
     * Outside taps cancel the dialog. Its dismiss callback reports the dialog type and then clears
     * mDialog, so the next show call can build another.
     */
    private void showDialog() {
        if (null != mDialog) {
            mDialog.setOnDismissCallback(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.onDialogDismiss(mDialog.getType());
                    mDialog = null;
                }
            });
            mDialog.setOutsideCancelable(true);
            mDialog.show();
        }
    }


    /**
     * Bounds are set to the intrinsic size, because a drawable with empty bounds draws nothing
     * when passed to setCompoundDrawables.
     */
    private Drawable initDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(this, id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * A resource id of 0 leaves that attribute unchanged, and the selected state is written only
     * when it differs.
     */
    @Override
    public void setReimbursing(int tv_reimbursingResId, int tv_reimbursingBgResId, int textColorResId, boolean isSelected) {
        TextView tv_reimbursing = getView(R.id.tv_reimbursing);
        if (tv_reimbursingResId != 0) {
            tv_reimbursing.setText(tv_reimbursingResId);
        }
        if (tv_reimbursingBgResId != 0) {
            tv_reimbursing.setBackgroundResource(tv_reimbursingBgResId);
        }
        if (textColorResId != 0) {
            tv_reimbursing.setTextColor(ContextCompat.getColor(this, textColorResId));
        }
        if (isSelected != tv_reimbursing.isSelected()) {
            tv_reimbursing.setSelected(isSelected);
        }
    }

    /**
     * Flies a snapshot of view onto iv_category. The content is scrolled to the top first and the
     * work is delayed by the scroller's duration, so screen positions are measured after the
     * scroll; when already at the top the delay is 0.
     */
    @Override
    public void createAnimation(final ImageView view, TextView tv_catelog_name) {
        final ScrollView scrollView = getView(R.id.slv_content);
        int delay = 0;
        if (scrollView.getScrollY() != 0) {
            delay = getAnimationTime(scrollView);
        }
        scrollView.smoothScrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The drawing cache is copied into a separate bitmap. An overlay with that copy is
                // then added to the decor view at the source's screen position and size.
                view.setDrawingCacheEnabled(true);
                imageBitmap = Bitmap.createBitmap(view.getDrawingCache());
                final ImageView aniView = new ImageView(BillDetailsActivity.this);
                aniView.setImageBitmap(imageBitmap);
                getRootView().addView(aniView);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                aniView.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
                aniView.layout(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());

                View targetView = getView(R.id.iv_category);
                int[] targetLocation = new int[2];
                targetView.getLocationOnScreen(targetLocation);
                // Centres the flying copy on iv_category. Example: target at x=100
                // with width 60 and the image width 40 gives 100 + 10 = 110.
                int targetX = (targetLocation[0] + (targetView.getWidth() - view.getWidth()) / 2);
                int targetY = targetLocation[1] + (targetView.getHeight() - view.getHeight()) / 2;
                ObjectAnimator x = initAnimator(aniView, "translationX", location[0], targetX);
                ObjectAnimator y = initAnimator(aniView, "translationY", location[1], targetY);
                playTogether(aniView, x, y);
            }
        }, delay);
    }

    /**
     * Builds a float animator from integer pixel positions.
     */
    private ObjectAnimator initAnimator(View target, String property, int from, int to) {
        return ObjectAnimator.ofFloat(target, property, from, to);
    }

    /**
     * The decor view is the overlay parent so the flying copy can cross every layout container on
     * screen.
     */
    private FrameLayout getRootView() {
        return (FrameLayout) getWindow().getDecorView();
    }

    /**
     * Reads the DEFAULT_DURATION field of the mScroller held by the scroll view's superclass
     * through reflection. Any failure prints the stack trace and returns 0, which means no delay.
     */
    private int getAnimationTime(ScrollView scrollView) {
        Field field;
        int during = 0;
        try {
            field = scrollView.getClass().getSuperclass().getDeclaredField("mScroller");
            field.setAccessible(true);
            Object scroller = field.get(scrollView);
            Field durationField = scroller.getClass().getDeclaredField("DEFAULT_DURATION");
            durationField.setAccessible(true);
            during = durationField.getInt(scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return during;
    }

    /**
     * Runs the animators together over 500 ms while content touches are blocked. On end, the
     * overlay is removed and the snapshot is placed in iv_category, or replaced by a question mark
     * when the presenter reports an unknown category.
     */
    private void playTogether(final ImageView view, final ObjectAnimator... animators) {
        isInterTouchEvent = true;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(500L);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInterTouchEvent = false;
                getRootView().removeView(view);
                ((ImageView) getView(R.id.iv_category)).setImageBitmap(imageBitmap);
                if (mPresenter instanceof BillOperatePresenter && ((BillOperatePresenter) mPresenter).isCategoryUnknown()) {
                    ((ImageView) getView(R.id.iv_category)).setImageResource(R.drawable.ic_question_mark);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves the v_scroll indicator by half the title width times fraction. For example, a width of
     * 600 and a fraction of 0.5 give a shift of 150 px.
     */
    @Override
    public void setTranslationX(float fraction) {
        int totalRange = getView(R.id.rl_catelog_title).getWidth();
        getView(R.id.v_scroll).setTranslationX((totalRange * fraction) / 2);
    }


    /**
     * Chooses the presenter from bill_operate_type, with home_show taken as 0 when no template
     * exists. The default branch prefers SpecialBillPresenter, then plain BillPresenter when
     * RespText2BillOther is true. Without extras no presenter is built and null is returned.
     */
    private BillPresenter createPresenter() {
        Bundle bundle = getIntent().getExtras();
        BillPresenter presenter = null;
        SheetTempleteDb db = PresenterController.getInstance().getSheetTemplete();
        int homePage = db != null ? db.getHome_show() : 0;
        if (null != bundle) {
            switch (bundle.getInt("bill_operate_type", 0)) {
                case 0:
                    presenter = homePage == 3 ? new BorrowFromPresenter(this) : new NormalBillPresenter(this);
                    break;
                case 1:
                    presenter = new BillCopyPresenter(this);
                    break;
                case -3:
                case 2:
                    presenter = new ReimbursePresenter(this);
                    break;
                case -4:
                    presenter = new BorrowToPresenter(this);
                    break;
                default:
                    presenter =
                            homePage == 3 ? new SpecialBillPresenter(this) :
                                    (bundle.getBoolean("RespText2BillOther", false) ? new BillPresenter(this) : new DefaultBillPresenter(this));
                    break;
            }
        }
        return presenter;
    }

    @Override
    public void costInputReuqestFource() {
        ((AutoTextSizeEditTextLayout) getView(R.id.et_cost)).requestInputFocus();
    }



    /**
     * Teardown runs the base class first, then detaches the budget view model, destroys the
     * presenter and drops its budget presenter. It then cancels any height animation, recycles the
     * snapshot bitmap and posts event 61 carrying this class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBudgetView.hideBudgetViewModel(catelogBudgetVM);
        mPresenter.destroy();
        mPresenter.setBudgetPresenter(null);
        if (null != mLayoutAnimatorSet && mLayoutAnimatorSet.isRunning()) {
            mLayoutAnimatorSet.cancel();
        }
        if (null != imageBitmap && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        EventBus.getDefault().post(new EventMessage(61, this.getClass().getSimpleName()));
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    /**
     * Only a back key press-down reaches onBackKeyDown, thanks to short-circuiting. A true answer
     * consumes the event; every other event, including the back key-up, goes to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mPresenter.onBackKeyDown() ? true : super.dispatchKeyEvent(event);
    }

    /**
     * The add tile goes to the presenter with a null first argument and the position; a photo
     * opens the preview at that position.
     */
    @Override
    public void onItemClick(IViewItem item, List<IViewItem> allSources, int position) {
        Logger.withTag(TAG).debug("==> onItemClick pos:" + position);
        if(item.getItemType() == PhotoItemType.ITEM_ADD) {
            mPresenter.onPhotoAddClick(null, position);
        } else if(item.getItemType() == PhotoItemType.ITEM_PHOTO) {
            toPreview(position);
        }
    }

    @Override
    public void onItemLongClick(IViewItem item, List<IViewItem> allSources, int position) {
    }

    public static final int MESSAGE_CODE_SHOW_LOADING = 0;
    public static final int MESSAGE_CODE_HIDE_LOADING = 1;
    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on that thread's looper. Only the two loading codes act, and any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE_HIDE_LOADING:
                    hideLoadingView(true);
                    break;
                case MESSAGE_CODE_SHOW_LOADING:
                    showLoadingView(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used by the long-press image list: the item position is passed as the photo option type, the
     * same way the sheet dialog reports its choice.
     */
    private MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            mPresenter.onPhotoOptionSelected(position);
        }
    };

}
