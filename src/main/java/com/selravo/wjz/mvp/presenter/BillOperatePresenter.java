/*
 * Runs the add/edit bill screen. initData fills missing defaults into the SheetFormModel's bill,
 * and initViews wires the keypad, the two category pages and the budget strip. User actions then
 * change the model until save or the delete dialog writes the row through store. The amount is
 * held twice: as the typed text in amountText and as the model's ammount, and input keeps the two
 * in step. Photos are not kept here; they are read back from the view's current photo list, and
 * photoSelectIndex carries the slot of a pending pick from onPhotoOptionSelected to
 * onActivityResult.
 */
package com.selravo.wjz.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.budget.contract.MoneyLimits;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.db.dao.ExchangeRateDao;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.SheetFormModel;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.BitmapUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.UserManager;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bill that is entered or edited: the amount on the screen's own keypad, the category from the
 * expense and income pages, the time, remark, source, photos (at most three), the exchange rate of
 * a bill in another currency, and saving it to the current sheet. Saving posts event 6 (the bill
 * lists reload) and, for a bill that already existed, a BillDetailModifyEvent.
 */
public class BillOperatePresenter extends BillPresenter implements TimePickerDialog.OnTimeSetListener {

    static final int MAX_PHOTOS = 3;
    /**
     * Used both as the camera intent's request code and as the permission request code, so
     * onRequestPermissionsResult and onActivityResult both test against it.
     */
    static final int REQUEST_CAMERA = 3;
    /**
     * onActivityResult treats this result's "photo_list" extra as the complete set of remaining
     * photos.
     */
    static final int REQUEST_PREVIEW = 1004;
    /**
     * The tag strings of the delete and done keys; initKeyboard passes each key's tag to input.
     */
    private static final String KEY_DELETE = "del";
    private static final String KEY_OK = "ok";

    /**
     * Kept separately from the numeric model value so partial input such as "12." stays on screen;
     * empty stands for zero.
     */
    private String amountText = "";
    /**
     * Non-null only after bindBudget has registered it; onDestroy uses that to decide whether
     * there is anything to unregister.
     */
    private Observable.OnPropertyChangedCallback budgetCallback;

    /**
     * The remark and source fields: taking focus closes the keypad.
     */
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hideKeyboard();
            }
        }
    };

    /**
     * A touch on the remark or source field lets it take focus (and the soft keyboard).
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Focus is taken only when the finger lifts, so a scroll that starts on the field does
            // not move focus.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
            // Returning false leaves the event to the field's own handling as well, such as
            // placing the cursor.
            return false;
        }
    };

    /**
     * Shared by the adapters of both the expense page and the income page.
     */
    protected final CatalogAdapter.OnCatalogClickListener catalogListener = new CatalogAdapter.OnCatalogClickListener() {
        @Override
        public void onCatalogClick(VUserSheetCatelog catalog, ImageView icon, TextView name) {
            onCatalogSelected(catalog, icon, name);
        }
    };

    public BillOperatePresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * A new bill starts now, in the sheet's currency, in the first category of its kind.
     */
    @Override
    public void initData() {
        UserBillDb bill = getModel().getBill();
        // A bill with no currency gets the sheet's currency at a rate of 1.
        if (bill.getCurrency() == null) {
            bill.setCurrency(PresenterController.getInstance().getCurrency());
            bill.setExchange(1);
        }
        // A time of 0 counts as unset.
        if (bill.getBill_time() == 0) {
            bill.setBill_time(System.currentTimeMillis());
        }
        // Category 0 counts as unset. The first category is taken from the model's current
        // direction.
        if (getModel().catelog1.get() == 0) {
            selectFirstCatalog();
        }
        // Seeds the keypad text from an existing amount so editing continues from it. Zero becomes
        // empty, so the first key typed replaces it.
        amountText = getModel().ammount.get() == 0 ? "" : MoneyFormatter.format(getModel().ammount.get());
    }

    @Override
    public void initViews() {
        super.initViews();
        BillDetailsView view = getView();
        view.initBillOperateStyle(this);
        view.setImageLongClick();
        // The flag is true when the bill's currency is not the base currency.
        view.changeCostLayout(!CatelogLogic.isBaseCurrency(getModel().getCurrency()));
        initKeyboard(view.<View>getView(R.id.ll_keyboard));
        initCatalogPages();
        bindBudget();
        showDirection();
        // Only a new bill (id 0) opens with the keypad showing.
        if (getModel().getBill().getId() == 0) {
            showKeyboard();
        }
    }

    /**
     * Walks the keypad layout recursively. Every non-group view with a tag becomes a key, and its
     * tag, cast to String, is the key value. A tagged ViewGroup is only descended into and never
     * becomes a key.
     */
    private void initKeyboard(View key) {
        if (key instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) key).getChildCount(); i++) {
                initKeyboard(((ViewGroup) key).getChildAt(i));
            }
        } else if (key.getTag() != null) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input((String) v.getTag());
                }
            });
        }
    }

    /**
     * One keypad key: a digit or "." is added, "del" takes the last character off and "ok" closes
     * the keypad. A key that would give more than two decimals, a second point, a leading zero or
     * more than MoneyLimits.MAX_AMOUNT is ignored.
     */
    void input(String key) {
        if (KEY_OK.equals(key)) {
            hideKeyboard();
            return;
        }
        String text;
        if (KEY_DELETE.equals(key)) {
            // Delete on empty text stays empty.
            text = amountText.isEmpty() ? "" : amountText.substring(0, amountText.length() - 1);
        } else if (amountText.isEmpty() && ".".equals(key)) {
            text = "0.";
        } else {
            // A digit after a lone "0" replaces it: "0" then "7" gives "7". "0" then "." gives
            // "0.".
            text = ("0".equals(amountText) && !".".equals(key) ? "" : amountText) + key;
        }
        // Accepts digits with an optional point and up to two decimals. For example, "12.34" plus
        // "5" gives "12.345" and is dropped, and "1." plus "." gives "1.." and is dropped. Empty
        // text skips the parse, and a value over MoneyLimits.MAX_AMOUNT is dropped too.
        if (!text.matches("\\d*(\\.\\d{0,2})?") || !text.isEmpty() && Double.parseDouble(text) > MoneyLimits.MAX_AMOUNT) {
            return;
        }
        amountText = text;
        getModel().ammount.set(text.isEmpty() ? 0 : Double.parseDouble(text));
        // The field shows a formatted zero when the text is empty, while amountText itself stays
        // empty.
        getView().setText(R.id.et_cost, text.isEmpty() ? MoneyFormatter.format(0) : text);
    }

    public boolean isKeyboardShowing() {
        View keyboard = getView().getView(R.id.ll_keyboard);
        return keyboard.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        getView().setVisible(R.id.ll_keyboard, View.VISIBLE);
        getView().costInputReuqestFource();
    }

    public void hideKeyboard() {
        getView().setVisible(R.id.ll_keyboard, View.GONE);
    }

    /**
     * Digit, point and delete keys of a hardware keyboard type into the amount while the keypad
     * shows.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the keypad is hidden, the key is left to the normal handling.
        if (!isKeyboardShowing()) {
            return false;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so the offset is the digit: KEYCODE_7 gives
            // "7".
            input(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            input(".");
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            input(KEY_DELETE);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackKeyDown() {
        // The first back press only closes the keypad and consumes the key. A later one is left to
        // the caller.
        if (isKeyboardShowing()) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * The expense (0) and income (1) pages of the normal bill layout; moving between them changes
     * the bill's kind.
     */
    private void initCatalogPages() {
        final ViewPager pager = getView().getView(R.id.vp_catelog);
        // A layout without the pager gets no category pages at all.
        if (pager == null) {
            return;
        }
        final List<RecyclerView> pages = new ArrayList<>();
        // Page index equals the direction value: 0 holds expense categories and 1 holds income
        // categories.
        for (int income = 0; income < 2; income++) {
            RecyclerView page = new RecyclerView(pager.getContext());
            CatalogAdapter adapter = new CatalogAdapter(getView(), catalogListener);
            adapter.attach(page);
            // Each page's categories are read once here and are not reloaded while the screen is
            // open.
            adapter.setData(toViews(CategoryService.getInstance().getCatalogs(getSheetId(), income == 1)));
            pages.add(page);
        }
        // Both pages already exist. instantiateItem adds a page and returns the page view itself
        // as its key, which isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the listener is added, so opening an existing income bill does not run
        // onPageSelected and replace its category with the first one.
        pager.setCurrentItem(getModel().direction.get(), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes a value running from 0 on the expense page to 1 on the income page.
                getView().setTranslationX(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Direction is set first because selectFirstCatalog, showDirection and
                // refreshBudget all read it. Switching kind always discards the chosen category.
                getModel().direction.set((short) position);
                selectFirstCatalog();
                showCategory();
                showDirection();
                refreshBudget();
            }
        });
    }

    /**
     * Wraps each row in a VUserSheetCatelog, keeping the list order.
     */
    static List<VUserSheetCatelog> toViews(List<UserSheetCatalogDb> catalogs) {
        List<VUserSheetCatelog> result = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catalogs) {
            result.add(new VUserSheetCatelog().assignment(catalog));
        }
        return result;
    }

    private void selectFirstCatalog() {
        // An empty list leaves category 0 and a null name, the same state initData treats as
        // unset.
        List<UserSheetCatalogDb> catalogs = CategoryService.getInstance().getCatalogs(getSheetId(), getModel().direction.get() == 1);
        UserSheetCatalogDb first = catalogs.isEmpty() ? null : catalogs.get(0);
        getModel().catelog1.set(first == null ? 0 : first.getCatalog_id());
        getModel().catelogName.set(first == null ? null : first.getName());
    }

    /**
     * The picked category's icon flies to the bill's category icon.
     */
    protected void onCatalogSelected(VUserSheetCatelog catalog, ImageView icon, TextView name) {
        // Set before refreshBudget, which reads catelog1 to pick the category's budget.
        getModel().catelog1.set(catalog.getCatalog_id());
        getModel().catelogName.set(catalog.name.get());
        getView().setText(R.id.tv_category, catalog.name.get());
        getView().createAnimation(icon, name);
        refreshBudget();
    }

    /**
     * The tabs and the amount in the colours of the bill's kind.
     */
    protected void showDirection() {
        // Direction 1 is income, shown in the green colour; any other value is shown in the
        // expense red.
        boolean income = getModel().direction.get() == 1;
        int selected = ThemeColor.getPrimaryColor();
        getView().setCategoryStyle(selected, Color.GRAY, income);
        getView().setViewTextColor(R.id.et_cost, income ? R.color.color_40c1aa : R.color.theme_red_color);
    }

    /**
     * The budget strip follows the budget view model.
     */
    private void bindBudget() {
        final View strip = getView().getView(R.id.ll_budget);
        // Without the strip or the view model nothing is bound, and budgetCallback stays null.
        if (strip == null || catelogBudgetVM == null) {
            return;
        }
        // One callback is registered on all three observables; any change redraws visibility, name
        // and balance together.
        budgetCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                strip.setVisibility(catelogBudgetVM.visible.get() ? View.VISIBLE : View.GONE);
                getView().setText(R.id.tv_budget_name, catelogBudgetVM.name.get());
                getView().setText(R.id.tv_budget_balance, catelogBudgetVM.balanceText.get());
            }
        };
        catelogBudgetVM.visible.addOnPropertyChangedCallback(budgetCallback);
        catelogBudgetVM.name.addOnPropertyChangedCallback(budgetCallback);
        catelogBudgetVM.balanceText.addOnPropertyChangedCallback(budgetCallback);
        refreshBudget();
        // The callbacks fire only on later changes, so the strip is drawn once now with the
        // current values; the callback ignores its arguments.
        budgetCallback.onPropertyChanged(null, 0);
    }

    /**
     * The budget of an expense's category in the bill's month; an income has none.
     */
    protected void refreshBudget() {
        if (budgetPresenter == null || catelogBudgetVM == null) {
            return;
        }
        // An income bill hides the strip and skips the query.
        if (getModel().direction.get() == 1) {
            catelogBudgetVM.visible.set(false);
            return;
        }
        BudgetQueryParams params = new BudgetQueryParams();
        params.user_sheet_id = getSheetId();
        // The bill's month as a yyyyMM string.
        params.budget_time = DateUtils.format(getModel().getBill().getBill_time(), "yyyyMM");
        // Category and sheet are set before the query runs.
        budgetPresenter.setCatelogAndSheet(getModel().catelog1.get(), getSheetId());
        budgetPresenter.refreshBudget(params);
    }

    /**
     * Whether the bill may be reimbursed, as a check box.
     */
    @Override
    protected void showReimbursing() {
        getView().setAddBillReimbursingDrawable();
        // Checked only when baoxiao_allow is exactly 1.
        getView().setReimbursing(0, 0, 0, getModel().getBill().getBaoxiao_allow() == 1);
    }

    @Override
    public void onViewClick(View view) {
        UserBillDb bill = getModel().getBill();
        switch (view.getId()) {
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_cash:
            case R.id.tv_income:
                // 1 for the income tab, 0 for the cash tab.
                getView().setCurrentItem(view.getId() == R.id.tv_income ? 1 : 0);
                break;
            case R.id.tv_time:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(bill.getBill_time());
                getView().showDetailTimeDialog(calendar);
                break;
            case R.id.rl_photo:
                getView().showSelectedPictureDialog(0);
                break;
            case R.id.tv_reimbursing:
                // Toggles between 1 and 0; any value other than 1 becomes 1.
                bill.setBaoxiao_allow(bill.getBaoxiao_allow() == 1 ? 0 : 1);
                showReimbursing();
                break;
            case R.id.tv_current_unit:
                ExchangeRateDb stored = ExchangeRateDao.getHelper().findRate(PresenterController.getInstance().getCurrency(), bill.getCurrency());
                // A remembered rate for this sheet and bill currency pair takes precedence over
                // the bill's own rate. The dialog opens as 1 unit of the bill currency against
                // that rate, rounded to four decimals, in the sheet currency.
                double rate = stored != null ? stored.getExchange() : bill.getExchange();
                getView().showCustomViewDialog(getView().getSetExchangeView("1", bill.getCurrency(),
                        String.valueOf(MoneyFormatter.round(rate, 4)), PresenterController.getInstance().getCurrency()),
                        BillDetailsActivity.DIALOG_TAG_SET_EXCHANGE);
                break;
            case R.id.iv_change:
                View dialog = getView().getDialogView();
                // Numbers and currency labels are swapped together so each number stays beside its
                // currency; setExchange then works out which side holds the bill currency.
                swapText((TextView) dialog.findViewById(R.id.et_left), (TextView) dialog.findViewById(R.id.et_right));
                swapText((TextView) dialog.findViewById(R.id.tv_left_currency), (TextView) dialog.findViewById(R.id.tv_right_currency));
                break;
            case R.id.tv_set_exchange:
                setExchange(getView().getDialogView());
                break;
            case R.id.iv_close:
                getView().hideDialog();
                break;
            default:
                break;
        }
    }

    private static void swapText(TextView left, TextView right) {
        // Copied to a String before the left text is overwritten.
        CharSequence text = left.getText().toString();
        left.setText(right.getText().toString());
        right.setText(text);
    }

    /**
     * The rate typed in the dialog, as the sheet's money for one of the bill's currency (whichever
     * side that currency is on); "remember" keeps it for the next bill in that currency.
     */
    private void setExchange(View dialog) {
        UserBillDb bill = getModel().getBill();
        String sheetCurrency = PresenterController.getInstance().getCurrency();
        double left, right;
        // Unparsable input returns without closing the dialog or changing the rate.
        try {
            left = Double.parseDouble(((TextView) dialog.findViewById(R.id.et_left)).getText().toString());
            right = Double.parseDouble(((TextView) dialog.findViewById(R.id.et_right)).getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        boolean billLeft = bill.getCurrency().equals(((TextView) dialog.findViewById(R.id.tv_left_currency)).getText().toString());
        // Always the sheet currency per one unit of the bill currency. With the bill currency on
        // the left, 1 and 6.5 give 6.5/1 = 6.5. After a swap, 6.5 on the left and 1 on the right
        // give 6.5/1 = 6.5 again.
        double rate = billLeft ? right / left : left / right;
        // A zero divisor (Infinite), 0/0 (NaN), zero or a negative rate is dropped silently, and
        // the dialog stays open.
        if (Double.isNaN(rate) || Double.isInfinite(rate) || rate <= 0) {
            return;
        }
        bill.setExchange(rate);
        if (((SwitchCompat) dialog.findViewById(R.id.sc_remember)).isChecked()) {
            // One remembered row per pair of sheet currency and bill currency: an existing row
            // gets the new rate, otherwise a new row is written.
            ExchangeRateDb stored = ExchangeRateDao.getHelper().findRate(sheetCurrency, bill.getCurrency());
            if (stored == null) {
                stored = new ExchangeRateDb();
                stored.setSource_currency(sheetCurrency);
                stored.setTarget_currency(bill.getCurrency());
            }
            stored.setExchange(rate);
            ExchangeRateDao.getHelper().getDao().insertOrReplace(stored);
        }
        getView().hideDialog();
        // getCash is read after the new rate has been set on the bill.
        getHostActivity().showToast(PresenterController.getInstance().getCurrencySymbol(sheetCurrency)
                + MoneyFormatter.format(getModel().getCash()));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getModel().getBill().getBill_time());
        // Only hour, minute and second change; the date and the milliseconds of the earlier time
        // are kept.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        getModel().getBill().setBill_time(calendar.getTimeInMillis());
        getView().setText(R.id.tv_time, DateUtils.format(calendar.getTimeInMillis(), TIME_PATTERN));
    }

    @Override
    public void onPhotoAddClick(Object item, int position) {
        // The tapped tile's position is passed on to the picture dialog.
        getView().showSelectedPictureDialog(position);
    }

    /**
     * 0 picks from the gallery, 1 takes a photo, 2 deletes the first photo (the one the photo
     * row's image stands for). A new photo goes to the add tile's place; none is taken past three.
     */
    @Override
    public void onPhotoOptionSelected(int option) {
        List<String> photos = photoUrls();
        if (option == 2) {
            // Always removes index 0, whichever tile opened the dialog; with no photos nothing
            // happens.
            if (!photos.isEmpty()) {
                photos.remove(0);
                getView().loadImages(photos, false);
            }
            return;
        }
        // At three photos, picking or taking another does nothing.
        if (photos.size() >= MAX_PHOTOS) {
            return;
        }
        // A new photo takes the next free slot: with two photos it goes to index 2.
        photoSelectIndex = photos.size();
        Activity activity = getHostActivity();
        if (option == 0) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), BillDetailsActivity.OPEN_MAP_DEPOT);
        } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            // Without the camera permission it asks instead. onRequestPermissionsResult retries
            // the camera option once it is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since a single permission is requested. A denial does
        // nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPhotoOptionSelected(1);
        }
    }

    private List<String> photoUrls() {
        // A new list each time, so removing from it does not touch the view's list.
        List<String> urls = new ArrayList<>();
        for (PhotoEntity photo : getView().getCurrentPhotoList()) {
            urls.add(photo.getImageUrl());
        }
        return urls;
    }

    /**
     * The photos left after the preview (1004), a photo from the gallery or one from the camera
     * (kept as a file of the app).
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one with no data, leaves the photos unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PREVIEW) {
            List<String> urls = new ArrayList<>();
            // The extra is cast to a list of PhotoMedia, and its URLs replace all shown photos.
            for (PhotoMedia media : (List<PhotoMedia>) data.getSerializableExtra("photo_list")) {
                urls.add(media.getImageUrl());
            }
            getView().loadImages(urls, false);
        } else if (requestCode == BillDetailsActivity.OPEN_MAP_DEPOT && data.getData() != null) {
            getView().loadImage(data.getData().toString(), photoSelectIndex);
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(getHostActivity().getFilesDir(), "bill_" + System.currentTimeMillis() + ".jpg");
            if (BitmapUtils.saveBitmap((Bitmap) data.getExtras().get("data"), file.getAbsolutePath(), 90)) {
                getView().loadImage("file://" + file.getAbsolutePath(), photoSelectIndex);
            }
        }
    }

    @Override
    public boolean onItemSelected(int position) {
        // The position argument is compared with a menu item id.
        if (position == R.id.action_delete) {
            getView().showDeleteDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDialogButtonClick(int position, int dialogType) {
        // Only the positive button of the delete dialog acts.
        if (position == DialogInterface.BUTTON_POSITIVE && dialogType == BillDetailsActivity.DIALOG_TAG_DELETE_BILL) {
            UserBillDb bill = getModel().getBill();
            // The row is kept and rewritten with status -1 rather than removed, then event 0 is
            // posted for it.
            bill.setStatus(-1);
            store(bill);
            EventBus.getDefault().post(new BillDetailModifyEvent(0, toEntity(bill)));
            close();
        }
    }

    /**
     * An amount is required.
     */
    protected boolean validate() {
        // Zero or a negative amount fails, and the keypad reopens so one can be typed.
        if (getModel().ammount.get() <= 0) {
            getHostActivity().showToast(getHostActivity().getString(R.string.please_input_money));
            showKeyboard();
            return false;
        }
        return true;
    }

    /**
     * Stores the bill in the current sheet (a new one gets its id now, and the sheet child the
     * screen was opened for) and closes the screen.
     */
    void save() {
        if (!validate()) {
            return;
        }
        SheetFormModel model = getModel();
        UserBillDb bill = model.getBill();
        // Id 0 marks a bill not yet stored.
        boolean isNew = bill.getId() == 0;
        if (isNew) {
            bill.setId(AppUtils.generateRequestId());
            bill.setUid(UserManager.getInstance().getUid());
            bill.setUser_sheet_id(getSheetId());
            // 0 when the screen was opened without a sheet child extra.
            bill.setUser_sheet_child_id(getHostActivity().getIntent().getLongExtra("User_sheet_child_id", 0));
            bill.setCreated(System.currentTimeMillis());
        }
        // Copied from the model on every save, for new and existing bills alike.
        bill.setAmmount(model.ammount.get());
        bill.setCash(model.getCash());
        bill.setIsincome(model.direction.get());
        bill.setCatelog1(model.catelog1.get());
        bill.setUser_member_id(model.user_member_id.get());
        // Null when the layout has no such field.
        bill.setRemark(text(R.id.et_remark));
        bill.setContent(text(R.id.et_source));
        List<String> photos = photoUrls();
        // Photo URLs are joined with commas; with no photos the column is null.
        bill.setPic(photos.isEmpty() ? null : android.text.TextUtils.join(",", photos));
        store(bill);
        // Only an edited bill posts event 1. A new bill relies on the event 6 that store posts.
        if (!isNew) {
            EventBus.getDefault().post(new BillDetailModifyEvent(1, toEntity(bill)));
        }
        close();
    }

    private String text(int id) {
        EditText edit = getView().getView(id);
        // Null for a missing field, so the bill column is set to null in that case.
        return edit == null ? null : edit.getText().toString();
    }

    /**
     * Writes the row, marked for the next sync, and tells the bill lists.
     */
    private void store(UserBillDb bill) {
        // Every write refreshes the updated time.
        bill.setUpdated(System.currentTimeMillis());
        // A syncstatus of 9 becomes 1; any other value is kept.
        if (bill.getSyncstatus() == 9) {
            bill.setSyncstatus(1);
        }
        UserBillDbHelper.getInstance().getDao().insertOrReplace(bill);
        EventBus.getDefault().post(new EventMessage(6));
    }

    private static UserBillEntity toEntity(UserBillDb bill) {
        // Pairs the bill with its category, found by sheet id and catelog1.
        return UserBillEntity.of(bill, CatelogLogic.findCatalog(bill.getUser_sheet_id(), bill.getCatelog1()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null callback means bindBudget ran with a non-null view model, so the three
        // registrations it made are removed here.
        if (budgetCallback != null) {
            catelogBudgetVM.visible.removeOnPropertyChangedCallback(budgetCallback);
            catelogBudgetVM.name.removeOnPropertyChangedCallback(budgetCallback);
            catelogBudgetVM.balanceText.removeOnPropertyChangedCallback(budgetCallback);
        }
    }
}
