/*
 * Serializable snapshot of the running device, filled from Android Build fields and the app
 * channel from AppCache when an instance is created. Setters can override each value afterwards.
 */
package im.yixin.b.qiye.model.common;

import android.os.Build;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 955774113770438391L;

    private String model = Build.MODEL; //设备型号
    /**
     * Build.VERSION.SDK is the deprecated string form of the API level, so this holds the same
     * number as SDK_INT but as text.
     */
    private String sdk = Build.VERSION.SDK; //Android-SDK版本
    private String realse = Build.VERSION.RELEASE; //Android系统版本
    private String ver = Build.DEVICE; //设备码
    /**
     * The channel is read once per instance at construction, so later changes in AppCache are not
     * seen unless setChannel is called.
     */
    private String channel = AppCache.getChannel();

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getRealse() {
        return realse;
    }

    public String getSdk() {
        return sdk;
    }

    public String getVer() {
        return ver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRealse(String realse) {
        this.realse = realse;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
