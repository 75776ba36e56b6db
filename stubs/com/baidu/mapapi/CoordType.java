package com.baidu.mapapi;

// Stand-in for the Baidu map SDK's coordinate types (not served by any registry).
public enum CoordType {
    BD09LL
}
