package com.obdedor.JiaBianSupermarket.data.bean;

/**
 * Reply envelope shared by the server's JSON replies: {status, result, desc, version, data}.
 * result is the code the screens branch on (200 for a successful read); subclasses add data.
 */
public class BaseHttpBean {

    private boolean status;
    private int result;
    private String desc;
    private String version;

    public boolean isStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }
}
