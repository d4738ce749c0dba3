/*
 * Serializable holder for one location: latitude and longitude as doubles, a street address, a
 * description of it and the URL of a picture shown for it. It has only getters and setters, and
 * LocationAttachment converts it to and from JSON through these bean properties.
 */
package im.yixin.b.qiye.module.session.location.model;

import java.io.Serializable;

/**
 * <p/>
 * 地址详细信息
 */
public class AddressInfo implements Serializable {

    /**
     * Left unset, both coordinates read as 0.0, which can't be told apart from a real zero.
     */
    private double lat;//纬度

    private double lng;//经度

    private String addr;//地址

    private String addrDesc;//地址描述

    private String picUrl;//显示图片地址

    public String getAddr() {
        return addr;
    }

    public String getAddrDesc() {
        return addrDesc;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddrDesc(String addrDesc) {
        this.addrDesc = addrDesc;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
