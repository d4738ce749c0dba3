/*
 * Requests a new folder under a parent folder in a group, then fixes up the returned folder
 * metadata. decode parses the reply into a CreateFolderResInfo through the base class, reading its
 * files entry. On success it stamps the first returned file with the group id read back out of the
 * request map, so the constructor's string map and decode must stay in step.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import app.exception.AppAuthException;

import app.log.LogHelper;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;
import java.util.List;

public class CreateCloudFolderTrans extends FNHttpsTrans {

    public CreateCloudFolderTrans(long groupId, long parentId, String fileName) {
        super(2000, 2293);
        HashMap<String, String> data = new HashMap<>();
        data.put("groupId", String.valueOf(groupId));
        data.put("parentId", String.valueOf(parentId));
        // String.valueOf turns a null name into the text "null" instead of leaving the value null.
        data.put("fileName", String.valueOf(fileName));
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 968;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        Object resp = buildJsonToContactObjNoCheck(result, CreateFolderResInfo.class, "files");
        // Only a successful reply is post-processed; on failure the parsed object is returned
        // untouched.
        if(isSuccess()) {
            List<CreateFileResInfo> files = ((CreateFolderResInfo)getResData()).getFiles();
            if(files != null && files.size() > 0) {
                FileMetaData fmd = files.get(0);
                // tag the created folder with the request's group as its disk type
                try {
                    // The cast to String relies on the constructor storing groupId as a string;
                    // for example, a groupId of 42 is stored as "42" and parses back to 42L. Any
                    // failure is logged, and the disk type is then not set.
                    fmd.setDiskType(Long.parseLong((String) ((HashMap)getReqData()).get("groupId")));
                } catch (Exception e) {
                    LogHelper.logPlain("CreateCloudFolderTrans", e.getMessage());
                }
            }
        }
        return resp;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
