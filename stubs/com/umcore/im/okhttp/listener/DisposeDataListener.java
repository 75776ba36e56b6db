// Stand-in for the IM client's HTTP layer (not served): a request's result, on the main thread.
package com.umcore.im.okhttp.listener;

public interface DisposeDataListener<T> {

    void onSuccess(T responseObj);

    void onFailure(Object reasonObj);
}
