/*
 * Fetches an upload token. The FetchNosTokenParams from the constructor is encoded to JSON, and
 * decode parses the reply into a NosTokenRsp. Three public fields hold a file path, a mime type
 * and a NosUploadCallback alongside the request, outside the encoded body.
 */
package im.yixin.b.qiye.network.http.trans;

import com.netease.service.NosUploadCallback;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.FetchNosTokenParams;
import im.yixin.b.qiye.network.http.res.NosTokenRsp;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import app.log.LogHelper;

/**
 * 获取Token协议
 */
public class NosFetchTokenTrans extends FNHttpsTrans {
    
    public String filepath;  // 文件路径
    public String mime;  // mime
    public NosUploadCallback callback;
    
    public NosFetchTokenTrans(FetchNosTokenParams reqInfo) {
        super(2000, 2330);
        setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 1152;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }
    
    /**
     * A null reply is logged as length 0 and then passed to the builder unchanged.
     */
    @Override
    public Object decode(String info) throws AppAuthException {
        // 响应中含上传凭证，只记录长度
        LogHelper.logPlain("NosUpload", "resp length: " + (info == null ? 0 : info.length()));
        // Passes the extra "result" argument to the three-parameter builder, just as
        // OuttingQueryRecordsTrans passes "list".
        return buildJsonToContactObj(info, NosTokenRsp.class, "result");
    }
}
