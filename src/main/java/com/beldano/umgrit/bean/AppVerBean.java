/*
 * Holds the version reply, with one public field per JSON key of the same name.
 */
package com.beldano.umgrit.bean;

// 版本检查接口返回的数据
public class AppVerBean {
    public String os;
    public String ver;
    public String date;
    public String desc;
    public String download;
}
