// Stand-in for the IM client's HTTP layer (not served): the listener and the class to read JSON into.
package com.umcore.im.okhttp.listener;

public class DisposeDataHandle {

    public final DisposeDataListener listener;
    public final Class<?> clazz;

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }
}
