package com.umcore.im.app;

import android.content.Context;

// Stand-in for the IM long-connection client (not served; its server is not here): keeps the
// configuration and opens no connection.
public class UMCore {

    private final Context context;
    private String host;

    private UMCore(Context context) {
        this.context = context;
    }

    public static UMCore init(Context context) {
        return new UMCore(context);
    }

    public UMCore withHost(String host) {
        this.host = host;
        return this;
    }

    public void configure() {
    }
}
