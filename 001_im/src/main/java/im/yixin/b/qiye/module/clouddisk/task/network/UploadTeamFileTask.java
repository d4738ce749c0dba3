/*
 * Uploads the local file at the metadata's absolute path as a file POST to "group/file" "upload",
 * sending group, transmit id, user and ticket parameters and, in the second constructor, a batch
 * id. getTargetFile hands that file to the base class, and appendRequestHeader adds an
 * octet-stream type and a length taken from the file's size when the headers are built.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import com.squareup.okhttp.Request;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.base.FilePostHttpRequest;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;

import java.io.File;

public class UploadTeamFileTask extends FilePostHttpRequest<String> {

    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_TRANSMIT_ID = "transmitId";
    private static final String NAME_TICKET_USER_ID = "x_userId";
    private static final String NAME_TICKET_GROUP_ID = "x_groupId";
    private static final String NAME_TICKET_TICKET = "x_ticket";
    private static final String NAME_BATCH_ID = "batchId";
    private static final String NAME_KEY_FROM = "keyfrom";

    /**
     * Resolved once from the metadata's path at construction; the file itself is read only later.
     */
    protected File mFile;

    public UploadTeamFileTask(TeamFileMeta fileMeta, String userId, String ticket, UploadListener listener) {
        super("group/file",
                "upload", new Object[] {
                        NAME_GROUP_ID, fileMeta.getGroupId(),
                        NAME_TRANSMIT_ID, fileMeta.getTransmitId(),
                        NAME_TICKET_GROUP_ID, fileMeta.getGroupId(),
                        NAME_TICKET_USER_ID, userId,
                        NAME_TICKET_TICKET, ticket,
                        NAME_KEY_FROM, CloudDiskUtils.getKeyFrom(),
                });
        String path = fileMeta.getAbsolutePath();
        mFile = new File(path);
        // The listener goes into the field inherited from the base class rather than through
        // super().
        mListener = listener;
    }

    /**
     * Same as the other constructor, with batchId added before keyfrom.
     */
    public UploadTeamFileTask(TeamFileMeta fileMeta, String userId, String ticket, long batchId, UploadListener listener) {
        super("group/file",
                "upload", new Object[] {
                        NAME_GROUP_ID, fileMeta.getGroupId(),
                        NAME_TRANSMIT_ID, fileMeta.getTransmitId(),
                        NAME_TICKET_GROUP_ID, fileMeta.getGroupId(),
                        NAME_TICKET_USER_ID, userId,
                        NAME_TICKET_TICKET, ticket,
                        NAME_BATCH_ID,batchId,
                        NAME_KEY_FROM, CloudDiskUtils.getKeyFrom(),
                });
        String path = fileMeta.getAbsolutePath();
        mFile = new File(path);
        mListener = listener;
    }

    @Override
    protected void appendRequestHeader(Request.Builder builder) {
        super.appendRequestHeader(builder);
        builder.header("Content_Type", "application/octet-stream");
        // File.length() is read when the header is built and returns 0 for a missing file, so the
        // value reflects the file at that moment.
        builder.header("Content_Length", String.valueOf(mFile.length()));
    }

    @Override
    protected File getTargetFile() {
        return mFile;
    }
}
