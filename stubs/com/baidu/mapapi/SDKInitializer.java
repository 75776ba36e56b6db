package com.baidu.mapapi;

import android.content.Context;

// Stand-in for the Baidu map SDK's initializer (not served by any registry): keeps what it is given.
public class SDKInitializer {

    private static Context context;
    private static CoordType coordType;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }
}
