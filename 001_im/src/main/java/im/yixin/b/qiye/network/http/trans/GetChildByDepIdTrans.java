/*
 * Command-445 transaction that serializes its request data and decodes the reply into
 * GetChildByDepIdResInfo.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.GetChildByDepIdResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

public class GetChildByDepIdTrans extends FNHttpsTrans
{
    /**
     * Holds a department id on the transaction object itself. Encode serializes getReqData, not
     * this field.
     */
    private String depId;

    /**
     * Request data is not set here and has to come from setReqData.
     */
    public GetChildByDepIdTrans() {
        super(2000, 2119);
    }
    
    @Override
    public int getCmd() {
        return 445;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetChildByDepIdResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId)
    {
        this.depId = depId;
    }
}
