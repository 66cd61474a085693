/*
 * Holds facts about the device, the app build and the network in sixteen fields. Each field has a
 * setter and none has a getter, so values are written one at a time and read back only as the
 * single string that toString builds.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

/**
 * Description of this device and app build, filled once by UtilJiaBian and logged.
 */
public class DeviceInfo {

    private String manufacturer;
    private String model;
    /**
     * sdk is a short, so its setter takes a short and a caller holding an int level must cast it;
     * toString prints it as a plain number.
     */
    private short sdk;
    private String client;
    private String device;
    private int versionCode;
    private String versionName;
    private String appChannel;
    private String imei;
    private String osId;
    private String mac;
    private String deviceId;
    private String size;
    private String netType;
    private String apnType;
    private String ipAddress;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSdk(short sdk) {
        this.sdk = sdk;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setApnType(String apnType) {
        this.apnType = apnType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Fields are joined in declaration order. A String never set prints as "null" and an unset sdk
     * or versionCode prints as 0, so an object given only its model shows "...versionCode=0,
     * versionName=null...". The string carries imei, mac, deviceId and ipAddress as well, so
     * whatever it is written to receives all of them.
     */
    @Override
    public String toString() {
        return "DeviceInfo{manufacturer=" + manufacturer + ", model=" + model + ", sdk=" + sdk
                + ", client=" + client + ", device=" + device + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", appChannel=" + appChannel + ", imei=" + imei
                + ", osId=" + osId + ", mac=" + mac + ", deviceId=" + deviceId + ", size=" + size
                + ", netType=" + netType + ", apnType=" + apnType + ", ipAddress=" + ipAddress + "}";
    }
}
