/*
 * Mutable Serializable holder that pairs one long folder id with a list of ScopePair entries. Each
 * field has a plain getter and setter, and nothing is checked.
 */
package im.yixin.b.qiye.network.http.req;

import im.yixin.b.qiye.module.cloudstorage.model.ScopePair;

import java.io.Serializable;
import java.util.List;

public class AddFolderPermissionReqInfo implements Serializable{
    long folderId;
    /**
     * Holds ScopePair objects rather than text. It stays null until setScopeListStr runs, and the
     * setter stores the list reference it is given.
     */
    List<ScopePair> scopeListStr;

    public long getFolderId() {
        return folderId;
    }

    public List<ScopePair> getScopeListStr() {
        return scopeListStr;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setScopeListStr(List<ScopePair> scopeListStr) {
        this.scopeListStr = scopeListStr;
    }
}
