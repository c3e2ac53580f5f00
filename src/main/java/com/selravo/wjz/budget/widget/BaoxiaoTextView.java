/*
 * Shows a bill's reimbursement label from its status code.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;

/**
 * A bill's reimbursement state: 1 reimbursed, otherwise still to reimburse.
 */
public class BaoxiaoTextView extends AppCompatTextView {

    public BaoxiaoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaoxiao_status(int status) {
        // Every status other than 1, including 0 and negative values, shows the not-reimbursed
        // label.
        setText(status == 1 ? R.string.label_baoxiao_had : R.string.label_baoxiao_not);
    }
}
