/*
 * Queries user status under command 461 and, unlike most sibling transactions, parses the reply
 * itself. decode logs the raw text, rejects an empty body, and passes the text to
 * buildJsonArrayToObj. That method reads code, msg and a result array of GetUserStatusResInfo into
 * a BaseResult. decode then copies these three values into the inherited response fields and
 * returns the original string.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.BaseResult;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetUserStatusReqInfo;
import im.yixin.b.qiye.network.http.res.GetUserStatusResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.LogHelper;

/**
 *
 * @Description: 上线状态查询
 */
public class GetUserStatusTrans extends FNHttpsTrans {

    private static final String TAG = "GetUserStatusTrans";
    
    public GetUserStatusTrans(GetUserStatusReqInfo req) {
        super(2000, 2013);
        this.setReqData(req);
    }

    @Override
    public int getCmd() {
        return 461;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        LogHelper.logPlain(TAG, content);
        // A null or empty response stops here with an AppAuthException, before any JSON parsing is
        // attempted.
        if(TextUtils.isEmpty(content)) {
            throw new AppAuthException("result is null");
        }
        BaseResult baseResult = buildJsonArrayToObj(content);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return content;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public static BaseResult buildJsonArrayToObj(String content) {
        BaseResult result = new BaseResult();
        try {
            // The body starts as an empty list, so a non-200 code, a missing result or a later
            // parse failure still leaves a non-null body.
            result.setBody(new ArrayList<>());
            JSONObject json = (JSONObject) JSON.parse(content);
            result.setCode(json.getInteger("code"));
            result.setMsg(json.getString("msg"));
            Object bodyObj = json.get("result");
            // The array is parsed only when the code is 200 and a result is present. For example,
            // a reply with code 500 keeps the empty list, code 500 and its msg.
            if(result.getCode() == 200 && bodyObj != null) {
                List<GetUserStatusResInfo> list = JSON.parseArray(bodyObj.toString(), GetUserStatusResInfo.class);
                result.setBody(list);
                result.setCode(200);
            }
        }catch (Exception ex) {
            LogHelper.logBaseInfo("EnterGroupByQRTrans::buildJsonToObject error!==" + ex.getMessage());
            result.setCode(-1);
        }finally {
            return result;
        }
    }
}
