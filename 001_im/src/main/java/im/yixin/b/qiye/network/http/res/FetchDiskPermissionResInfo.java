package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.cloudstorage.model.PermissionMetaData;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of a folder permission request.
 */
public class FetchDiskPermissionResInfo implements Serializable {
    private List<PermissionMetaData> perms;

    public List<PermissionMetaData> getPerms() {
        return perms;
    }

    public void setPerms(List<PermissionMetaData> perms) {
        this.perms = perms;
    }

    /** 739 answers the bare list, which FetchDiskPermissionTrans decodes under "list". */
    public void setList(List<PermissionMetaData> list) {
        this.perms = list;
    }
}
