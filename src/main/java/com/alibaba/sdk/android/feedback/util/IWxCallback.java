package com.alibaba.sdk.android.feedback.util;

/**
 * Result callback of a feedback request.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
