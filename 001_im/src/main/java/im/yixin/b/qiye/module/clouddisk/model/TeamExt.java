/*
 * Holds one group's sync mark read from a cursor row: the group id from column _id and the time
 * and id of the last synced entry. A paged sync reads this as its start point and writes it back
 * after each page.
 */
package im.yixin.b.qiye.module.clouddisk.model;

import android.database.Cursor;

/** Sync mark of a team's disk: one row of table team_ext (time and id of the last synced entry). */
public class TeamExt {
    private String groupId;
    private long filesLastUpdateTime;
    private long filesLastUpdateId;

    /**
     * Reads the row the cursor is on, so the cursor must already be positioned; a missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public static TeamExt fromCursor(Cursor c) {
        TeamExt te = new TeamExt();
        te.groupId = c.getString(c.getColumnIndexOrThrow("_id"));
        te.filesLastUpdateTime = c.getLong(c.getColumnIndexOrThrow("files_last_update_time"));
        te.filesLastUpdateId = c.getLong(c.getColumnIndexOrThrow("files_last_update_id"));
        return te;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getFilesLastUpdateTime() {
        return filesLastUpdateTime;
    }

    public void setFilesLastUpdateTime(long filesLastUpdateTime) {
        this.filesLastUpdateTime = filesLastUpdateTime;
    }

    public long getFilesLastUpdateId() {
        return filesLastUpdateId;
    }

    public void setFilesLastUpdateId(long filesLastUpdateId) {
        this.filesLastUpdateId = filesLastUpdateId;
    }
}
