package im.yixin.b.qiye.module.clouddisk.task.network;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;

/**
 * Resumes an upload: sends the file from byte start on, to the same address and with the same
 * parameters as {@link UploadTeamFileTask}.
 */
public class UploadTeamFileRangeTask extends UploadTeamFileTask {
    private final long mStart;

    public UploadTeamFileRangeTask(TeamFileMeta fileMeta, String userId, String ticket, UploadListener listener, long start) {
        super(fileMeta, userId, ticket, listener);
        mStart = start;
    }

    @Override
    protected long getStartPoint() {
        return mStart;
    }
}
