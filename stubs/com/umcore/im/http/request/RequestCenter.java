// Stand-in for the IM client (not served): keeps the API server address.
package com.umcore.im.http.request;

public class RequestCenter {

    private static String umServer;

    public static void SetUmServer(String server) {
        umServer = server;
    }
}
