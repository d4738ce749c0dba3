/*
 * Type 5 message that holds a cloud-disk file or folder as a TeamFileMetaInterface. packData
 * serializes it with fastjson, parseData converts incoming JSON through CloudDiskPluginHelper, and
 * the setter lets a sender fill it before packing.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.clouddisk.TeamFileMetaInterface;

/**
 * 云存储文件/文件夹消息
 */
public class CloudDiskFileAttachment extends CustomAttachment {

    protected TeamFileMetaInterface mCloudDiskItem;

    public CloudDiskFileAttachment() {
        super(5);
    }

    public TeamFileMetaInterface getTeamFileMeta() {
        return mCloudDiskItem;
    }

    @Override
    protected JSONObject packData() {
        // The cast holds only when the metadata object maps to a JSON object rather than an array
        // or a plain value.
        return (JSONObject) JSON.toJSON(mCloudDiskItem);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            mCloudDiskItem = CloudDiskPluginHelper.covertToTeamFileMeta(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTeamFileMeta(TeamFileMetaInterface data) {
        this.mCloudDiskItem = data;
    }
}
