/*
 * Request body naming the group whose disk root folder is to be created and its creator; plain
 * getters and setters with no checks, so null fields are sent as given.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

/** Creates the root folder of a team's disk. */
public class CreateGroupReqInfo extends CloudDiskReqInfo {
    private String groupId;
    private String creator;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
