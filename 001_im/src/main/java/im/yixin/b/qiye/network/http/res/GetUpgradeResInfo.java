/*
 * Carries upgrade details as plain fields: text, a package URL, version strings, a device type, a
 * size, two int flags and an md5 string. Each getter and setter stores or returns its value
 * unchanged, without validation.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class GetUpgradeResInfo implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8986644183984974303L;

    private String content;

    private String packUrl;

    private String title;

    private String version;

    /**
     * Held as a String next to version, so a caller must parse it before comparing it as a number.
     */
    private String versionCode;

    private String deviceType;

    /**
     * A long that reads 0 when the response leaves it unset.
     */
    private long size;

    /**
     * Both this and existUpdate are plain ints that read 0 when never set. This class gives no
     * meaning to particular values.
     */
    private int enforce;

    private int existUpdate;

    private String md5;

    public String getContent() {
        return content;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getEnforce() {
        return enforce;
    }

    public int getExistUpdate() {
        return existUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }

    public void setExistUpdate(int existUpdate) {
        this.existUpdate = existUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
