/*
 * Carries a GetTicketReqInfo through a cloud-disk HTTPS exchange. encode serializes the stored
 * request with FNHttpsParser, and decode parses the reply into GetTicketResInfo.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetTicketReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetTicketResInfo;
import im.yixin.b.qiye.module.clouddisk.util.ResponseParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.CloudDiskHttpsTrans;

import java.util.HashMap;

public class GetTicketTrans extends CloudDiskHttpsTrans {

    public GetTicketTrans(GetTicketReqInfo getTicketReqInfo) {
        super(2000, 2109);
        setReqData(getTicketReqInfo);
    }

    /**
     * Unlike its sibling transactions, this one decodes with ResponseParser.buildFNJsonToObj
     * instead of buildJsonToObj. Switching it to the other method changes how the reply is parsed.
     */
    @Override
    public Object decode(String jsonStr) throws AppAuthException {
        return ResponseParser.buildFNJsonToObj(this, jsonStr,
                GetTicketResInfo.class, null);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 581;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

}
