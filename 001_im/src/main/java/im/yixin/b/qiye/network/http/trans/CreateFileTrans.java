/*
 * Sends a CreateFileReqInfo as command 732 and parses the reply into CreateFileResInfo through the
 * NoCheck parsing helper. The constructor stores the request that encode serializes.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.CreateFileReqInfo;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 创建文件
 */
public class CreateFileTrans extends FNHttpsTrans {
    public CreateFileTrans(CreateFileReqInfo createFileReqInfo) {
        super(2000, 2147);
        setReqData(createFileReqInfo);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // CreateFileResInfo is also the element type that CreateFolderTrans reads from its files
        // list.
        return buildJsonToContactObjNoCheck(result, CreateFileResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 732;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
