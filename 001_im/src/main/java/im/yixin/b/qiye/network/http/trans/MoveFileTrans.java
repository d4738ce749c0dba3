/*
 * Moves a file. The MoveFileReqInfo given to the constructor becomes request data, encode
 * serializes it to JSON, and decode reads the reply into NoResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.MoveFileReqInfo;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 * 移动文件
 * 
 */
public class MoveFileTrans extends FNHttpsTrans {

    public MoveFileTrans(MoveFileReqInfo reqInfo) {
        super(2000, 2149);
        setReqData(reqInfo);
    }

    @Override
    public int getCmd() {
        return 734;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String info) throws AppAuthException {
        // Uses the NoCheck builder, as JoinGroupByQRCodeTrans does, not the checked one that
        // MigrateFriendGroupTrans uses for the same NoResInfo target.
        return buildJsonToContactObjNoCheck(info, NoResInfo.class);
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
