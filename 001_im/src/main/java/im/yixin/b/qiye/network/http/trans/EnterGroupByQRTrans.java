/*
 * Posts a QR-code group-entry request to an address given by the caller and parses the reply by
 * hand. The constructor keeps the request info and the raw URL string, getURL converts that
 * string, and encode serializes the request info. buildResposeBody rejects an empty body, then
 * decode reads code, msg and result and stores them with setResCode, setResMsg and setResData.
 */
package im.yixin.b.qiye.network.http.trans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppException;
import app.exception.AppAuthException;
import app.exception.AppStateException;
import app.log.LogHelper;

import im.yixin.b.qiye.network.http.policy.BaseResult;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.EnterGroupByQRReqInfo;
import im.yixin.b.qiye.network.http.res.EnterGroupByQRResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 通过二维码获取群组id
 * <p/>
 */
public class EnterGroupByQRTrans extends FNHttpsTrans {

    /**
     * Raw address from the caller, converted to a URL only when getURL runs.
     */
    private String url;

    public EnterGroupByQRTrans(EnterGroupByQRReqInfo info, String url) {
        super(2000, 2023);
        setReqData(info);
        this.url = url;
    }

    @Override
    public int getCmd() {
        return 706;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    @Override
    public URL getURL() {
        // Stays null when the string is not a well-formed URL; the exception is printed, not
        // rethrown.
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public Object decode(String json) throws AppAuthException {
        BaseResult<EnterGroupByQRResInfo> result = new BaseResult<>();

        try {
            try {
                // The body starts as a default instance, so a code other than 200 or 450, or a
                // missing result, still hands setResData an empty object rather than null.
                result.setBody(EnterGroupByQRResInfo.class.newInstance());
                JSONObject res = (JSONObject) JSON.parse(json);
                result.setCode(res.getInteger("code"));
                result.setMsg(res.getString("msg"));
                Object data = res.get("result");
                // Example: code 450 with a result object replaces the body with the parsed result,
                // while code 500 keeps the empty body but still records 500 and msg.
                if ((result.getCode() == 200 || result.getCode() == 450) && data != null) {
                    EnterGroupByQRResInfo info = JSON.parseObject(data.toString(),
                            EnterGroupByQRResInfo.class);
                    result.setBody(info);
                    result.setCode(result.getCode());
                }
                setResCode(result.getCode());
                setResMsg(result.getMsg());
                setResData((Serializable) result.getBody());
            } catch (Exception e) {
                // A body that is not a JSON object fails the cast above, so none of the res
                // setters run.
                LogHelper.logBaseInfo("EnterGroupByQRTrans::buildJsonToObject error!==" +
                        e.getMessage());
                result.setCode(-1);
            }
        } catch (Throwable e) {
        }

        // Returns the input unchanged; parsed values reach callers only through the res fields.
        return json;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public void buildResposeBody(String resBody) throws AppStateException, AppAuthException {
        if (TextUtils.isEmpty(resBody)) {
            throw new AppStateException("resbody is null");
        }
        decode(resBody);
    }

}
