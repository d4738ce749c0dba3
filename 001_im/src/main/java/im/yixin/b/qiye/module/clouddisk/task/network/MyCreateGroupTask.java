/*
 * Sends createGroup under the "group" path with a group id and creator, parses the reply into a
 * TeamFileMeta and stores it in the local cloud-disk database. The result is true only when
 * parsing produced an object.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.base.FormPostHttpRequest;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;

public class MyCreateGroupTask extends FormPostHttpRequest<Boolean> {
    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_CREATOR = "creator";

    public MyCreateGroupTask(String groupId, String creator) {
        // String.format with no arguments returns the path text unchanged.
        super(String.format("group"),
                "createGroup", new Object[] {
                        NAME_GROUP_ID, groupId,
                        NAME_CREATOR, creator,
                });
    }

    @Override
    protected Boolean handleResponse(String response) throws Exception {
        TeamFileMeta fileMeta = ResponseParser.buildJsonToObj(response, TeamFileMeta.class, null);
        // A null parse result skips the database write and reports false.
        if (fileMeta != null) {
            AppDatabaseHelper.getInstance().getCDiskDataSource().insertOrUpdateTeamFileMeta(fileMeta);
            return true;
        } else {
            return false;
        }
    }
}
