/*
 * Serializable holder for one punch record. It holds a PunchType from AttendanceActivity, a device
 * name and id, a float latitude and longitude, an address, a long timestamp and three network
 * strings. The other fields are private with a getter and setter each, while punchStatus is public
 * and set directly.
 */
package im.yixin.b.qiye.network.http.req;

import im.yixin.b.qiye.module.attendance.AttendanceActivity;

import java.io.Serializable;

public class DoPunchReqInfo implements Serializable {
    /**
     * This is the only public field and the only one without accessors, so callers read and write
     * it directly.
     */
    public AttendanceActivity.PunchType punchStatus;
    private String device;
    /**
     * Float keeps about seven significant digits. For example, a longitude near 120 can only
     * change in steps of about 0.0000076 degrees, so finer positions are rounded.
     */
    private float lat;
    private float lng;
    private String address;
    private String deviceId;
    /**
     * A plain long with no unit fixed in this class; it reads 0 when never set.
     */
    private long timestamp;

    /**
     * The three network strings are set independently and are all null until their setters run.
     */
    private String networkName;
    private String networkAddress;
    private String network;

    public String getAddress() {
        return address;
    }


    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public String getNetwork() {
        return network;
    }

    public String getNetworkAddress() {
        return networkAddress;
    }

    public String getNetworkName() {
        return networkName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
