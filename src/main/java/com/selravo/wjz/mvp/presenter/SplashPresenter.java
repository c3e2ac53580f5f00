package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.GuideActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.LoginRegisterActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.DataSyncTask;
import com.selravo.wjz.common.task.StartupRequestTask;
import com.selravo.wjz.common.task.UserSettingTask;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.HistoryAccounts;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.util.List;

/**
 * The launch screen. It shows the saved splash ad (the boot pictures StartupRequestTask keeps
 * under "ad_splash" in the "ad_filename" preferences) when one is current and its image is on
 * this device, with a skip countdown of the ad's seconds; the end of the countdown or a skip
 * leads to the next screen. Without such an ad it goes on at once; a visitor's way on waits for
 * the state AppInitTask computes (onHomeShowChanged).
 */
public class SplashPresenter extends ActivityPresenter<SplashView, PresenterModel> implements PresenterController.HomeShowListener {

    private boolean leaving;
    private boolean initDone;
    private boolean waitingForInit;

    public SplashPresenter(SplashActivity activity) {
        super(activity);
    }

    public void start() {
        // The app's start-up work, run by TaskService: local init, the start-up requests, for a
        // signed-in user the settings, and the data sync (it waits for a sign-in token).
        runTask(new AppInitTask());
        runTask(new StartupRequestTask());
        if (UserManager.getInstance().isLogin()) {
            runTask(new UserSettingTask(UserSettingTask.TASK_USER_SETTING));
        }
        runTask(new DataSyncTask());
        RespBootPic.BootPic ad = findSavedAd();
        if (ad == null) {
            toNextScreen();
            return;
        }
        getView().showCountTime(ad.getSeconds() * 1000L);
        getView().loadImage(ad.getAndroid());
    }

    /**
     * The first saved ad with startdate &lt; now &lt; enddate (seconds) whose image is on this
     * device: a local file, or one the image loader has cached.
     */
    private RespBootPic.BootPic findSavedAd() {
        String json = new PreferenceStore(getBaseActivity(), "ad_filename").get("ad_splash", "");
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        List<RespBootPic.BootPic> ads = new Gson().fromJson(json, new TypeToken<List<RespBootPic.BootPic>>() {
        }.getType());
        long now = System.currentTimeMillis() / 1000;
        for (RespBootPic.BootPic ad : ads) {
            if (ad.getStartdate() < now && now < ad.getEnddate() && isOnDevice(ad.getAndroid())) {
                return ad;
            }
        }
        return null;
    }

    private static boolean isOnDevice(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        File file = url.startsWith("file://") ? new File(Uri.parse(url).getPath())
                : DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file != null && file.exists();
    }

    private void runTask(Task task) {
        getBaseActivity().startService(new Intent(getBaseActivity(), TaskService.class).putExtra("task_type", task));
    }

    public void onCountDownFinished() {
        toNextScreen();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_splash_redict) {
            // Ending the countdown reports onCountDownFinished.
            getView().finishTimer();
        }
    }

    @Override
    public void onHomeShowChanged(int showState) {
        initDone = true;
        if (waitingForInit) {
            toNextScreen();
        }
    }

    /**
     * The one step after the splash, taken once: the guide on the first run, then the sign-in
     * screens for a user who is not signed in, unless a visitor has a current sheet (state -2),
     * else the main screen.
     */
    private void toNextScreen() {
        boolean guide = !new PreferenceStore(getBaseActivity()).get("guide_no_first", false);
        boolean login = UserManager.getInstance().isLogin();
        waitingForInit = !guide && !login && !initDone;
        if (leaving || waitingForInit) {
            return;
        }
        leaving = true;
        if (guide) {
            ActivityNavigator.startActivity(getBaseActivity(), GuideActivity.class);
        } else if (!login && getHomeShowMode() != -2) {
            // Someone who signed in on this device before goes straight to the sign-in screen.
            ActivityNavigator.startActivity(getBaseActivity(), HistoryAccounts.getHistoryAccounts() == null
                    ? LoginRegisterActivity.class : LoginActivity.class, "is_from_splash_act", true);
        } else {
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        getBaseActivity().finish();
    }
}
