/*
 * Starts an upload for a group and file size and returns the last path segment of the reply; an
 * empty or null reply gives null.
 */
package im.yixin.b.qiye.module.clouddisk.task.network;

import android.text.TextUtils;

import im.yixin.b.qiye.module.clouddisk.task.network.base.FormPostHttpRequest;

public class MyStartUploadTask extends FormPostHttpRequest<String> {

    private static final String NAME_GROUP_ID = "groupId";
    private static final String NAME_FILE_SIZE = "fileSize";

    public MyStartUploadTask(String groupId, long fileSize) {
        super("group/file",
                "startUpload", new Object[] {
                    NAME_GROUP_ID, groupId,
                    NAME_FILE_SIZE, fileSize,
        });
    }

    @Override
    protected String handleResponse(String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            // E.g. "a/b/xyz" gives "xyz"; a reply with no slash comes back whole, since
            // lastIndexOf returns -1 and the substring starts at 0.
            return response.substring(response.lastIndexOf("/") + 1);
        }
        return null;
    }
}
