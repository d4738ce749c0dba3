/*
 * Type 6 cloud-disk message that handles its data the same way as the type 5 file message but has
 * no accessor, so the metadata is filled only by parseData or by subclasses through the protected
 * field.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.clouddisk.TeamFileMetaInterface;

public class CloudDiskItemAttachment extends CustomAttachment {

    protected TeamFileMetaInterface mCloudDiskItem;

    public CloudDiskItemAttachment() {
        super(6);
    }


    @Override
    protected JSONObject packData() {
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
}
