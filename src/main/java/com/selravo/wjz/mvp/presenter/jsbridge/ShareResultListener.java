package com.selravo.wjz.mvp.presenter.jsbridge;

import com.selravo.wjz.logic.ShareManager;

/**
 * desc:分享回调
 */
final class ShareResultListener implements ShareManager.Callback{

    private final WebViewJsBridge bridge;

    private ShareResultListener(WebViewJsBridge bridge){
        this.bridge = bridge;
    }

    /**
     * Returns the callback as ShareManager.Callback; bridge must be non-null.
     */
    public static ShareManager.Callback create(WebViewJsBridge bridge){
        return new ShareResultListener(bridge);
    }
    /**
     * Only a share that was handed on ({@link ShareManager#SHARED}) notifies the bridge.
     */
    @Override
    public void onShareResult(int result) {
        if(result == ShareManager.SHARED){
            bridge.notifyShareSuccess();
        }
    }
}
