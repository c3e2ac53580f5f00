package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's answer listener (see Tencent).
 */
public interface IUiListener {

    void onCancel();
}
