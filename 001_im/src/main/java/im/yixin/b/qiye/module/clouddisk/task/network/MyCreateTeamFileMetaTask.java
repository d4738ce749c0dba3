/*
 * Sends createFile under "group/file" with the directory flag, name, parent id, group id and
 * transmit id of the given metadata, and returns the reply parsed as a TeamFileMeta. Unlike
 * MyCreateGroupTask, nothing is written to the database here; storing the result is left to the
 * caller.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.base.FormPostHttpRequest;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;

public class MyCreateTeamFileMetaTask extends FormPostHttpRequest<TeamFileMeta> {
    private static final String NAME_TRANSMIT_ID = "transmitId";
    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_PARENT_ID = "parentId";
    private static final String NAME_DIR = "dir";
    private static final String NAME_FILE_NAME = "name";

    public MyCreateTeamFileMetaTask(TeamFileMeta fileMeta) {
        // The values are read from fileMeta once, when the task is built, so later changes to that
        // object don't alter this request.
        super(String.format("group/file"),
                "createFile", new Object[] {
                        NAME_DIR, fileMeta.isDir(),
                        NAME_FILE_NAME, fileMeta.getName(),
                        NAME_PARENT_ID, fileMeta.getParentId(),
                        NAME_GROUP_ID, fileMeta.getGroupId(),
                        NAME_TRANSMIT_ID, fileMeta.getTransmitId(),
                });
    }

    @Override
    protected TeamFileMeta handleResponse(String response) throws Exception {
        return ResponseParser.buildJsonToObj(response, TeamFileMeta.class, null);
    }
}
