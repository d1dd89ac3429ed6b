package com.qxqsdk;

/**
 * Result of an HttpUtil request, called on the network thread: the body of a 2xx answer, or a
 * message for a failed request or another status.
 */
public interface OnHttpCallBackListener {
    void onComplete(String result);

    void onError(String msg);
}
