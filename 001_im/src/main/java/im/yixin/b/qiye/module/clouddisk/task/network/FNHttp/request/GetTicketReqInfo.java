package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

/** Asks for a file-server ticket for team tid. */
public class GetTicketReqInfo extends CloudDiskReqInfo {
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
