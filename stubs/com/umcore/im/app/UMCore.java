// Stand-in for the IM long-connection client (not served, no server here): connects nowhere.
package com.umcore.im.app;

import android.content.Context;

public class UMCore {

    public static UMCore init(Context context) {
        return new UMCore();
    }

    public UMCore withHost(String host) {
        return this;
    }

    public void configure() {
    }
}
