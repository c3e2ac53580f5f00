/*
 * Splash screen that shows a countdown over an ad image. After the decor view is posted the
 * presenter starts; showCountTime stores the countdown length and loadImage fetches the image.
 * When loading completes, a 500 ms delayed Rx chain runs ShowSplashAdAction on the main thread,
 * revealing the image and starting the timer. The timer's end, or finishTimer, calls
 * onCountDownFinished on the presenter, and clicks on the skip label or the image also go to the
 * presenter.
 */
package com.selravo.wjz.activity.launch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.build.BuildFlavor;
import com.selravo.wjz.build.MarketChannel;
import com.selravo.wjz.config.AccountService;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.mvp.presenter.SplashPresenter;
import com.selravo.wjz.utils.DisplayOptionsProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashView {

    /**
     * Set by the app component before super.onCreate, or directly through SplashActivityInjector;
     * read by isSpecialType().
     */
    @Inject
    AccountService mBuildConfigHolder;
    private SplashPresenter mPresenter;

    private long mTotal_time_count_down;
    private CountDownTimer mShowTimer;
    private Disposable mShowAd;
    private View ly_splash_huawei;

    ImageView iv_splash_ad;
    private TextView tv_splash_redict;
    /**
     * Read in onCreate for the huawei layout and by ShowSplashAdAction for the fade-in; it starts
     * false.
     */
    boolean isSpecialType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so mBuildConfigHolder is already set for anything
        // the base class runs during creation.
        MyApplication.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter(this);
        setPresenter(mPresenter);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        tv_splash_redict = (TextView) findViewById(R.id.tv_splash_redict);
        iv_splash_ad = (ImageView) findViewById(R.id.iv_splash_ad);
        ly_splash_huawei = findViewById(R.id.ly_splash_huawei);

        if (isSpecialType) {
            ly_splash_huawei.setVisibility(View.VISIBLE);
        }
        tv_splash_redict.setOnClickListener(this);
        iv_splash_ad.setOnClickListener(this);
    }

    private boolean isSpecialType() {
        MarketChannel marketChannel = mBuildConfigHolder.getMarketChannel();
        BuildFlavor buildFlavor = mBuildConfigHolder.getBuildFlavor();
        return marketChannel == MarketChannel.MARKET_HUAWEI && buildFlavor == BuildFlavor.FLAVOR_MAIN &&
                TextUtils.equals("3.10.0", "3.9.0");
    }

    public void inflateContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    @Override
    public void showCountTime(long TotalCountTime) {
        // Only stored here; showCountDownImpl reads it later, so this must be called before the ad
        // loads or the timer falls back to one second.
        this.mTotal_time_count_down = TotalCountTime;
    }

    @Override
    public void finishTimer() {
        // Calls onFinish directly, which updates the label, notifies the presenter and cancels the
        // running timer; it does nothing if the countdown never started.
        if (mShowTimer != null) mShowTimer.onFinish();
    }

    @Override
    protected void initAfterDecorViewPost() {
        mPresenter.start();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }


    @Override
    public void loadImage(String path) {
        // Only a completed load shows the ad and starts the countdown; a failed or cancelled load
        // leaves both hidden and not started.
        ImageLoader.getInstance().displayImage(path, iv_splash_ad, DisplayOptionsProvider.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // show the ad after a short delay, back on the main thread
                mShowAd = Flowable.empty().delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(ShowSplashAdAction.wrap(SplashActivity.this))
                        .subscribe();

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    final void showCountDownImpl() {
        tv_splash_redict.setVisibility(View.VISIBLE);
        // One extra second is added so the label can count down through 1 before onFinish writes
        // 0; a 3000 ms total gives a 4000 ms timer ticking each second.
        long actual_total = mTotal_time_count_down + 1 *  1000;

        mShowTimer = new CountDownTimer(actual_total, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_splash_redict != null)
                    tv_splash_redict.setText("跳过 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (tv_splash_redict != null)
                    tv_splash_redict.setText("跳过 0");
                mPresenter.onCountDownFinished();
                // Cancelling here also stops the timer when onFinish is reached through
                // finishTimer rather than by running out.
                this.cancel();
            }
        }.start();
    }

    public void initAdView() {
    }

    @Override
    protected void onDestroy() {
        // The ad's delayed reveal and the countdown end with the screen.
        if (mShowAd != null) mShowAd.dispose();
        // Disposing mShowAd stops a pending ShowSplashAdAction from touching views of a destroyed
        // screen.
        if (mShowTimer != null) mShowTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both the skip label and the ad image route here; the presenter receives the clicked
        // view.
        mPresenter.onClick(v);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.NULL;
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        return false;
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }

}
