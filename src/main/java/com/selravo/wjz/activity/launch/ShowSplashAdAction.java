/*
 * Runs on the main thread once the splash ad image has loaded: it shows the image, starts
 * SplashActivity's countdown and, when isSpecialType is set, fades the image in over 200 ms.
 */
package com.selravo.wjz.activity.launch;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.reactivex.functions.Action;

final class ShowSplashAdAction implements Action {

    private final SplashActivity activity;

    private ShowSplashAdAction(SplashActivity activity){
        this.activity = activity;
    }

    public static Action wrap(SplashActivity activity){
        return new ShowSplashAdAction(activity);
    }

    @Override
    public void run() throws Exception {
        // Reads package-private members of SplashActivity, so this class must stay in the same
        // package.
        activity.iv_splash_ad.setVisibility(View.VISIBLE);
        activity.showCountDownImpl();
        if(activity.isSpecialType){
            ObjectAnimator anim = ObjectAnimator.ofFloat(activity.iv_splash_ad, "alpha", 0f, 1.0f);
            anim.setDuration(200);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
    }

}
