/*
 * Fetches QR code data under command 955, and the type given at construction decides how decode
 * reads the reply. The request body is whatever request data the inherited base holds, serialised
 * to JSON.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.IntOnlyResInfo;
import im.yixin.b.qiye.network.http.res.QrTeamResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 *
 * @Description: 获取二维码信息，type为1时只解析result字段
 */
public class GetQrCodeInfoTrans extends FNHttpsTrans {

    private int type;

    public GetQrCodeInfoTrans(int type) {
        super(2000, 2267);
        this.type = type;
    }

    @Override
    public int getCmd() {
        return 955;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        // Type 1 uses a separate helper, buildJsonToContactObj2, to read only the "result" key
        // into an IntOnlyResInfo. Every other value, including 0 or a negative type, falls through
        // to parsing the whole reply as a QrTeamResInfo.
        if(this.type == 1) {
            return buildJsonToContactObj2(content, IntOnlyResInfo.class, "result");
        }else {
            return buildJsonToContactObj(content, QrTeamResInfo.class);
        }

    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
