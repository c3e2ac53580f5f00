/*
 * Downloads one image off the main thread and reports the outcome both as an EventBus event and
 * through the task callback. execute starts a plain thread. That thread may first record the
 * key-to-url mapping. It then runs a one-element RxJava Flowable that downloads on the io
 * scheduler and hands the file to the Android main thread. The outcome goes into a
 * PictureLoadResult posted with event 7, and then the callback, if one is set, is told the task is
 * finished. equals and hashCode use the four constructor values, so tasks built from the same
 * inputs match in hashed collections.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CacheManager;
import com.selravo.wjz.utils.StringUtils;

import image.loader.disk.ImageDownloader;

import java.util.Objects;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预加载
 */
public class PicturePreloadTask implements Task {

    private final String eventName = "TaskPictureEvent";
    /**
     * Set through setCallback and may stay null, in which case notifyResult only posts the event.
     */
    private BitmapCallback callback;
    String filePath;
    String url;
    String key;
    int mode;

    /**
     * 图片异步加载
     *
     * @param key      缓存key
     * @param url      图片bitmap url
     * @param filePath 图片本地缓存地址
     * @param mode     模式定义
     */
    public PicturePreloadTask(String key, String url, String filePath, int mode) {
        this.key = key;
        this.url = url;
        this.filePath = filePath;
        this.mode = mode;
    }

    @Override
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotEmpty(filePath)) {
                    isCached(filePath);
                }

                // Only mode 2 stores the url under key in the cache manager before the download;
                // other modes skip this.
                if (mode == 2) {
                    CacheManager.getInstance().put(key, url);
                }

                // The success and error handlers share this one result; success stays false unless
                // a non-null file arrives.
                final PictureLoadResult result = new PictureLoadResult();
                // The catch only sees exceptions thrown while the chain is built or subscribed on
                // this thread; an exception inside map goes to the throwable handler instead.
                try {
                    Flowable.just(url)
                            .observeOn(Schedulers.io())
                            .map(imageUrl -> ImageDownloader.with(MyApplication.getInstance()).load(imageUrl)
                                    .downloadFile(imageUrl))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                        // A null file leaves success false and filePath null, but
                                        // a result is still posted.
                                        if (file != null) {
                                            result.success = true;
                                            result.filePath = file.getAbsolutePath();
                                        }
                                        isCached(url);
                                        notifyResult(result);
                                    }
                                    , throwable -> {
                                        result.success = false;
                                        notifyResult(result);
                                    });
                } catch (Exception e) {
                    result.success = false;
                    notifyResult(result);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread when reached from the Rx handlers, but on the worker thread when
     * reached from the catch branch.
     */
    private void notifyResult(PictureLoadResult result) {
        EventBus.getDefault().post(new EventMessage(7, result));
        if (callback != null) {
            callback.finish(this);
        }
    }

    private boolean isCached(String filePath) {
        return CacheManager.getInstance().exists(filePath);
    }

    @Override
    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    /**
     * Two PicturePreloadTask instances compare equal when their key, url, file path and mode match.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass() && mode == ((PicturePreloadTask) o).mode
                && Objects.equals(key, ((PicturePreloadTask) o).key) && Objects.equals(url, ((PicturePreloadTask) o).url)
                && Objects.equals(filePath, ((PicturePreloadTask) o).filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, url, filePath, mode);
    }


    /**
     * Non-static inner class, so each result holds a reference to the task that made it.
     */
    public class PictureLoadResult {
        public boolean success;
        public String filePath;
    }
}
