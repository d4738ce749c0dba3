package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

/** Asks for the disk space of the user's organisation. */
public class GetOrgReqInfo extends CloudDiskReqInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
