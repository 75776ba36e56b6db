package com.umcore.im.okhttp.listener;

// Stand-in for the IM client's HTTP layer (not served): the listener and the class the JSON body is read into.
public class DisposeDataHandle {

    public final DisposeDataListener listener;
    public final Class<?> clazz;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }
}
