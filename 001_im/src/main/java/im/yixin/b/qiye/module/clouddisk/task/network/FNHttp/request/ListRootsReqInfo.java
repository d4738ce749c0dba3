package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

/** Asks for the root folders of teams (ids joined by commas). */
public class ListRootsReqInfo extends CloudDiskReqInfo {
    private String groups;

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }
}
