/*
 * Requests the file metadata of one group changed after lastUpdateTime, at most limit entries, and
 * returns the list parsed from the reply's "fileList" field.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.base.FormPostHttpRequest;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;

import java.util.List;

public class MySyncTeamFileTask extends FormPostHttpRequest<List<TeamFileMeta>> {
    public static final int LIMIT_NUM = 500;
    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_LAST_UPDATE_TIME = "lastUpdateTime";
    private static final String NAME_LIMIT = "limit";

    /**
     * limit is sent as given; LIMIT_NUM is not applied by this constructor.
     */
    public MySyncTeamFileTask(String groupId, long lastUpdateTime, int limit) {
        super("group/file",
                "syncFile", new Object[] {
                        NAME_GROUP_ID, groupId,
                        NAME_LAST_UPDATE_TIME, lastUpdateTime,
                        NAME_LIMIT, limit,
                });
    }

    @Override
    protected List<TeamFileMeta> handleResponse(String response) throws Exception {
        SyncFileResInfo res = ResponseParser.buildJsonToObj(response, SyncFileResInfo.class, "fileList");
        // Returns the parsed list itself, so an empty or missing list in the reply reaches the
        // caller as whatever the parsed object holds.
        return res.getFileList();
    }
}
