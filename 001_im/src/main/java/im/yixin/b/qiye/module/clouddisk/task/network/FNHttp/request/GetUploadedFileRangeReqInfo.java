/*
 * Pairs a group id with an upload id for the request that asks about an upload's received range.
 * Both are plain strings set after construction.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

public class GetUploadedFileRangeReqInfo extends CloudDiskReqInfo implements Serializable {

    private static final long serialVersionUID = 9221275935520250239L;

    private String groupId;

    /**
     * Upload id; StartUploadFileResInfo.getTransmitId yields such an id from the last segment of
     * an upload location.
     */
    private String transmitId;

    public GetUploadedFileRangeReqInfo()
    {
        super();
    }



    public String getGroupId() {
        return groupId;
    }

    public String getTransmitId() {
        return transmitId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
    }
}
