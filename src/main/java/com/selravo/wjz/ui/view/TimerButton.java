package com.selravo.wjz.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.selravo.wjz.R;

/**
 * The "get code" button: after a code is sent it counts down a minute, and stays off meanwhile.
 */
public class TimerButton extends AppCompatButton {

    private CountDownTimer timer;
    private boolean clickable;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables the button when the phone number is complete and no countdown runs.
     */
    public void updateState(String phone, boolean clickable) {
        this.clickable = clickable;
        setEnabled(clickable && timer == null);
    }

    public void start() {
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.format_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(R.string.get_code);
                setEnabled(clickable);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
