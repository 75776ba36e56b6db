package com.umcore.im.http.request;

// Stand-in for the IM client's request centre (not served): keeps the API server address.
public class RequestCenter {

    private static String umServer;

    public static void SetUmServer(String server) {
        umServer = server;
    }
}
