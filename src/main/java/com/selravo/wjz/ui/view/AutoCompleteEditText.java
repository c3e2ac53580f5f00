package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravo.wjz.R;

/**
 * Account field with a dropdown arrow: the input (acet_input) and the arrow (acet_right_view,
 * its tag tells whether the dropdown is open). A click on the arrow goes to the hosting screen.
 */
public class AutoCompleteEditText extends LinearLayout {

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View rightView = findViewById(R.id.acet_right_view);
        rightView.setTag(Boolean.FALSE);
        if (getContext() instanceof OnClickListener) {
            rightView.setOnClickListener((OnClickListener) getContext());
        }
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.acet_input);
    }
}
