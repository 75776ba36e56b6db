package com.umcore.im.okhttp.listener;

// Stand-in for the IM client's HTTP layer (not served): the result of a request, on the main thread.
public interface DisposeDataListener<T> {

    void onSuccess(T responseObj);

    void onFailure(Object reasonObj);
}
