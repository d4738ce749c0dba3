/*
 * Classifies a directory as a target: each state fixes whether creating is allowed, whether the
 * main action is allowed, and which warning text to show.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public enum DirectoryState {
    /**
     * Warning strings are read from resources once, when the enum is first initialized, so
     * AppCache must already hold a context by then.
     */
    NORMAL(true, true, ""),
    SAME(true, false, AppCache.getString(R.string.object_exist_warning)),
    SELF(true, false, AppCache.getString(R.string.cannot_move_self)),
    SUB(true, false, AppCache.getString(R.string.cannot_move_sub)),
    /**
     * Only FORBIDDEN also blocks creation; the three states above block only the action.
     */
    FORBIDDEN(false, false, AppCache.getContext().getString(R.string.cloud_disk_permission_forbidden));


    DirectoryState(boolean enableCreate, boolean enableAction, String warning) {
        this.enableCreate = enableCreate;
        this.enableAction = enableAction;
        this.warning = warning;
    }


    private boolean enableCreate;

    private boolean enableAction;

    private String warning;


    public String getWarning() {
        return warning;
    }

    public boolean isEnableAction() {
        return enableAction;
    }

    public boolean isEnableCreate() {
        return enableCreate;
    }
}
