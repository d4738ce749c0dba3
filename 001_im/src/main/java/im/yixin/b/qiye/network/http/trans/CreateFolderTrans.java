/*
 * Sends a CreateFolderReqInfo as command 736 and parses the reply into CreateFolderResInfo. After
 * a successful parse, it tags the first returned file with a disk type taken from the request's
 * biz type. decode depends on the constructor having stored a CreateFolderReqInfo, because it
 * casts getReqData back to that type.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CreateFolderReqInfo;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.res.CreateFolderResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;
import java.util.List;

public class CreateFolderTrans extends FNHttpsTrans {
    public CreateFolderTrans(CreateFolderReqInfo createFolderReqInfo) {
        super(2000, 2152);
        setReqData(createFolderReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // The "files" argument goes to the parsing helper with the target class. The helper's
        // return value, not the res data read below, is what decode returns.
        Object o = buildJsonToContactObjNoCheck(result, CreateFolderResInfo.class, "files");
        // Post-processing runs only on success, and getResData is read only after the helper has
        // run.
        if (isSuccess()) {
            CreateFolderResInfo sfs = (CreateFolderResInfo) this.getResData();
            List<CreateFileResInfo> files = sfs.getFiles();
            // A null or empty files list is left as is. Otherwise only the first entry changes:
            // bizType 5 gives that file disk type 1L, and later entries keep theirs.
            if (files != null && files.size() > 0) {
                CreateFileResInfo f0 = files.get(0);
                // biz type 0 maps to disk type 0, anything else to 1
                f0.setDiskType(((CreateFolderReqInfo) this.getReqData()).getBizType() == 0 ? 0L : 1L);
            }
        }
        return o;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 736;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
