package com.ralnevio.gushitongcheng.core.http;

/**
 * Receives the outcome of one request on the manager's worker thread: onSuccess with the reply
 * body, or onFailure with -1 when the server could not be reached, read or answered no 200.
 * onFinish follows either.
 */
public interface HttpCallBack {

    void onSuccess(String result);

    void onFailure(int errorNo, String strMsg);

    void onFinish();
}
