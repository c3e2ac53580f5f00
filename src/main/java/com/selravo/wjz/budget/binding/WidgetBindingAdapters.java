/*
 * Data binding adapters for the app's widgets. Two-way binding covers checked on ThemeTextView,
 * content on TextView through an ObservableString, and isFocused on AutoFocusEditText. Each of
 * these pairs a setter, an inverse reader and an AttrChanged listener that calls onChange so the
 * binding reads the value back. The remaining adapters are one-way setters for icons, progress,
 * reimbursement status, spannable text and the line chart.
 */
package com.selravo.wjz.budget.binding;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.helper.KeyboardHelper;
import com.selravo.wjz.budget.viewmodel.SheetItemViewModel;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.selravo.wjz.budget.widget.CircleProgressBar;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Declares for data binding which getter and change event serve each two-way attribute on these
 * view types.
 */
@InverseBindingMethods({
        @InverseBindingMethod(type = CompoundButton.class, attribute = "checked", event = "checkedAttrChanged", method = "isChecked"),
        @InverseBindingMethod(type = ThemeTextView.class, attribute = "checked", event = "checkedAttrChanged", method = "isChecked"),
        @InverseBindingMethod(type = TextView.class, attribute = "content", event = "contentAttrChanged", method = "getContent"),
        @InverseBindingMethod(type = EditText.class, attribute = "isFocused", event = "focusAttrChanged", method = "isFocused"),
})

public class WidgetBindingAdapters {

    @BindingAdapter(value = {"checked"})
    public static void bindChecked(ThemeTextView view, boolean checked) {
        view.setChecked(checked);
    }

    @BindingAdapter(value = {"checkedAttrChanged"})
    public static void bindCheckedAttrChanged(ThemeTextView view, final InverseBindingListener listener) {
        // Fires on every check change, including one caused by bindChecked, so the bound value is
        // read back each time.
        view.setOnCheckedChangeListener((checkedView, checked) -> {
            if (listener != null) {
                listener.onChange();
            }
        });
    }

    @InverseBindingAdapter(attribute = "checked", event = "checkedAttrChanged")
    public static boolean readChecked(ThemeTextView view) {
        return view.isChecked();
    }

    @BindingAdapter(value = {"icon"})
    public static void bindIcon(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @BindingAdapter(value = {"content"})
    public static void bindContent(TextView view, ObservableString content) {
        if (content != null) {
            // The instance is kept in tag -126 so readContent can write the view's text into the
            // same ObservableString.
            view.setTag(-126, content);
        }
        // Text is set only when it differs, because setText fires the TextWatcher from
        // bindContentAttrChanged, which reads the text back and would otherwise rebind the same
        // value again.
        if (content != null && !TextUtils.equals(view.getText(), content.get())) {
            view.setText(content.get());
        }
    }

    @InverseBindingAdapter(attribute = "content", event = "contentAttrChanged")
    public static ObservableString readContent(TextView view) {
        ObservableString content = (ObservableString) view.getTag(-126);
        String viewText = view.getText().toString();
        // No instance is stored when bindContent was never given one for this view, so a new one
        // is returned.
        if(content == null){
            content = new ObservableString();
        }
        content.set(viewText);
        return content;
    }

    @BindingAdapter(value = {"contentAttrChanged"})
    public static void bindContentAttrChanged(TextView view, final InverseBindingListener listener) {
        // Only onTextChanged reports, once per edit; for example, typing one character triggers
        // one onChange.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @BindingAdapter(value = {"isFocused"})
    public static void bindIsFocused(AutoFocusEditText view, boolean isFocused) {
        // True gives the view focus if it lacks it and shows the keyboard each time. False only
        // clears focus the view actually holds.
        if (isFocused) {
            if (!view.isFocused()) {
                view.setCanFocusable(true);
                view.requestFocus();
            }
            if (view.getText() != null) {
                // Puts the cursor after the last character, so with the text 12.5 the selection is
                // 4.
                view.setSelection(view.getText().length());
            }
            KeyboardHelper.showKeyboard(view);
        } else {
            if (view.isFocused()) {
                view.clearFocus();
            }
        }
    }

    @BindingAdapter(value = {"focusAttrChanged"})
    public static void bindFocusAttrChanged(AutoFocusEditText view, final InverseBindingListener listener) {
        // Setting this listener replaces any focus listener already on the view.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onChange();
                }
            }
        });
    }

    @InverseBindingAdapter(attribute = "isFocused", event = "focusAttrChanged")
    public static boolean readIsFocused(AutoFocusEditText view) {
        return view.isFocused();
    }


    @BindingAdapter(value = {"progress",}, requireAll = true)
    public static void bindCircleProgress(CircleProgressBar progressBar, int progress) {
        progressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress",}, requireAll = true)
    public static void bindHorizontalProgress(CustomHorizontalProgressBar progressBar, int progress) {
        progressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress",})
    public static void bindTextProgress(AutoColorTextView progressBar, int progress) {
        progressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"text_status",})
    public static void bindTextStatus(BaoxiaoTextView textView, int status) {
        textView.setBaoxiao_status(status);
    }

    @BindingAdapter(value = {"content_text",})
    public static void bindContentText(TextView view, SpannableStringBuilder data) {
        view.setText(data);
    }

    @BindingAdapter(value = {"suitline_lines",})
    public static void bindSuitLineLines(SuitLineView view, SheetItemViewModel model) {

        // A missing view or model leaves the chart untouched.
        if (view == null || model == null) {
            return;
        }
        Context context = view.getContext();

        // The view is reset before the x and y ranges are applied, and the lines are set last,
        // once the ranges are in place.
        view.reset();
        view.setMax_value_x(model.maxValueX);
        view.setMinXValue(model.minXValue);
        view.setMaxXValue(model.maxXValue);
        view.setMax_value_y(model.maxValueY);
        // The top y label is maxValueY rounded to two places, formatted by MoneyFormatter and
        // placed into the format_money_unit string.
        view.setMaxYValue(String.format(context.getResources().getString(R.string.format_money_unit), MoneyFormatter.format(MoneyFormatter.round
                (model.maxValueY, 2))));
        view.setDivideLineDraw(model.divideLineDraw);

        view.setLines(model.lines);

    }

}
