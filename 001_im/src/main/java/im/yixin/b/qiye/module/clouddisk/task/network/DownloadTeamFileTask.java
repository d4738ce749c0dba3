/*
 * Downloads one team file by form POST into a temporary file beside its target path, then renames
 * it into place and marks the metadata as downloaded in the local database. The constructor fixes
 * the target path and picks the temp name. appendRequestHeader asks for a byte range starting at
 * the temp file's current length. handleResponse appends the body to that file and publishes
 * throttled progress. Any exception inside handleResponse deletes the temp file and is replaced by
 * a DownloadFileException carrying the file's name and id, while cancellation deletes it and
 * returns null.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import com.netease.service.clouddisk.TeamFileMetaInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.exceptions.DownloadFileException;
import im.yixin.b.qiye.module.clouddisk.task.network.base.FormPostHttpRequest;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTeamFileTask extends FormPostHttpRequest<File> {

    private static final String NAME_VERSION = "version";
    private static final String NAME_FILE_ID = "fileId";
    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_TICKET_USER_ID = "x_userId";
    private static final String NAME_TICKET_GROUP_ID = "x_groupId";
    private static final String NAME_TICKET_TICKET = "x_ticket";
    private static final String NAME_KEY_FROM = "keyfrom";

    private File mOutFile;
    private String mPath;
    /**
     * mLastUpdateTime starts at -1000 so the first time check passes at once, because any current
     * time is at least -1000 + 1000.
     */
    private long mLastUpdateTime = -1000, mLength = -1;
    private TeamFileMetaInterface mFileMeta;

    private static final int PROGRESS_UPDATE_THREAD = 5;
    private static final long UPDATE_TIME_THREAD = 1000;
    /**
     * Starting at minus the step lets a first chunk at 0% pass the step check, since 0 >= -5 + 5.
     */
    protected int mLastProgress = -PROGRESS_UPDATE_THREAD, mNextProgress;

    private static final long DEFAULT_CONTENT_LENGTH = 1024;

    public DownloadTeamFileTask(TeamFileMetaInterface fileMeta, String userId, String ticket) {
        // Parameters go in as alternating name/value pairs, and the group id is sent under both
        // groupId and x_groupId.
        super("group/file/", "download", new Object[] {
                NAME_GROUP_ID, fileMeta.getGroupId(),
                NAME_FILE_ID, fileMeta.getFileId(),
                NAME_VERSION, fileMeta.getVersion(),
                NAME_TICKET_GROUP_ID, fileMeta.getGroupId(),
                NAME_TICKET_USER_ID, userId,
                NAME_TICKET_TICKET, ticket,
                NAME_KEY_FROM, CloudDiskUtils.getKeyFrom(),
        });
        mFileMeta = fileMeta;
        mPath = mFileMeta.getAbsolutePath();
        // Must come after mPath is set, because the temp name is built from it.
        newOutFile();
    }

    @Override
    protected void appendRequestHeader(Request.Builder builder) {
        super.appendRequestHeader(builder);
        // A fresh temp file doesn't exist, so the header is sent only when this object's temp file
        // already holds bytes, and the body then continues after them.
        if (mOutFile.exists()) {
            builder.header("Range", "bytes=" + mOutFile.length() + "-");
        }
    }

    @Override
    protected boolean needGzip() {
        return false;
    }

    @Override
    protected File handleResponse(Response response) throws Exception {
        try {
            if (!mOutFile.exists()) {
                try {
                    // A failure here doesn't end the method; opening the stream below either
                    // creates the file or throws into the outer catch.
                    TeamFileUtil.createNewFile(mOutFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (e.getMessage().contains("File name too long")) {
                        CloudDiskUtils.showShortToastInThread(R.string.download_failed_file_name_too_long);
                    }
                }
            }

            // An unknown length (-1) is replaced with 1024 so the division stays valid, and no
            // progress is published for such a body.
            mLength = response.body().contentLength();
            // Taken before the fallback is applied, so a reported length of 0 or -1 means no
            // progress is ever published.
            boolean lengthKnown = mLength > 0;
            if (mLength < 0) {
                mLength = DEFAULT_CONTENT_LENGTH;
            }

            // Append mode keeps bytes already in the temp file, which matters when a Range request
            // resumes after them.
            FileOutputStream fos = new FileOutputStream(mOutFile, true);
            InputStream is = response.body().byteStream();
            try {
                byte[] buffer = new byte[2048];

                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // Checked after every write; a cancelled download deletes the partial file and
                    // skips the rename and the database update.
                    if (isCancelled()) {
                        TeamFileUtil.deleteFile(mOutFile);
                        return null;
                    }

                    // Progress is the whole temp file size over the body length, e.g. 3000 bytes
                    // on disk of 10000 gives 3000*100/10000 = 30.
                    mNextProgress = (int) (mOutFile.length() * 100 / mLength);
                    // Publishes when progress rose at least 5 points and at least 1000 ms passed,
                    // or at 100 regardless of time; e.g. last 30 at t=0 and now 36 at t=800 is
                    // skipped, while 36 at t=1000 is published.
                    if (lengthKnown && ((mNextProgress >= mLastProgress + PROGRESS_UPDATE_THREAD && System.currentTimeMillis() >= mLastUpdateTime + UPDATE_TIME_THREAD) || mNextProgress >= 100)) {

                        publishProgress(mNextProgress);
                        mLastProgress = mNextProgress;
                        mLastUpdateTime = System.currentTimeMillis();
                    }
                }
            } finally {
                // Both streams are closed before the rename, even when the loop returns or throws.
                fos.close();
                is.close();
            }

            File file = new File(mPath);
            // renameTo reports failure by returning false; the IOException thrown here lands in
            // the catch below, which deletes the temp file.
            if (!mOutFile.renameTo(file)) {
                throw new IOException("Rename of the temp file failed.");
            }

            // Reached only after a successful rename, so the stored metadata never claims a file
            // that isn't at mPath.
            mFileMeta.setDownloaded(true);
            AppDatabaseHelper.getInstance().getCDiskDataSource().insertOrUpdateTeamFileMeta(mFileMeta);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            TeamFileUtil.deleteFile(mOutFile);
            throw new DownloadFileException("Download file failed.", mFileMeta.getName(), String.valueOf(mFileMeta.getFileId()));
        }
    }

    protected void newOutFile(){
        // The millisecond suffix gives each instance its own temp name next to the target, e.g.
        // "/a/b.doc" with time 123 gives "/a/b.doc123.tmp".
        mOutFile = new File(mPath + System.currentTimeMillis() + ".tmp");
    }
}
