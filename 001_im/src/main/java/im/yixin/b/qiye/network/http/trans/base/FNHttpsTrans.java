/*
 * Base for the encrypted JSON transactions: subclasses supply encode, decode and getCmd, and this
 * class turns them into a URL, a request body and stored results. A non-negative command picks its
 * URL from FNHttpsPolicy and has the body encrypted and the reply decrypted through the single
 * reqHeader kept per instance. A negative command falls back to customUrl. The parse helpers
 * called from decode copy the code, message and body into the HttpTrans result fields and return
 * the text unchanged.
 */
package im.yixin.b.qiye.network.http.trans.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppAuthException;
import app.exception.AppStateException;

import app.log.LogHelper;

import im.yixin.b.qiye.network.http.policy.BaseResult;
import im.yixin.b.qiye.network.http.policy.FNHttpsHeader;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <h3>服务器交互协议基类</h3>
 */
public abstract class FNHttpsTrans extends HttpTrans {
    private boolean isTest = false;
    private FNHttpsHeader reqHeader = new FNHttpsHeader();
    /**
     * Every helper here throws AppAuthException on null or empty text. The parsed body is cast to
     * Serializable, so a body class that is not Serializable fails with ClassCastException. This
     * helper passes a null key to FNHttpsParser.buildJsonToObj.
     */
    protected <T> Object buildJsonToContactObj(final String result,final Class<T> clazz) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }

        BaseResult baseResult = FNHttpsParser.buildJsonToObj(result, clazz, null);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }
    /**
     * Same flow, but through FNHttpsParser.buildJsonToObjNoCheck.
     */
    protected <T> Object buildJsonToContactObjNoCheck(final String result,final Class<T> clazz) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }

        BaseResult baseResult = FNHttpsParser.buildJsonToObjNoCheck(result, clazz, null);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }
    /**
     * Passes the caller's key to the parser instead of null.
     */
    protected <T> Object buildJsonToContactObj(final String result,final Class<T> clazz,String key) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        BaseResult baseResult = FNHttpsParser.buildJsonToObj(result, clazz, key);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }
    protected <T> Object buildJsonToContactObjNoCheck(final String result,final Class<T> clazz,String key) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        BaseResult baseResult = FNHttpsParser.buildJsonToObjNoCheck(result, clazz, key);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }

    /**
     * Reads fields directly: the text must parse to a JSON object and carry a code field, since a
     * null Integer cannot be unboxed into setResCode. A missing result field gives false.
     */
    protected <T> Object buildJsonToBooleanResultNoCheck(final String result) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        JSONObject jo = (JSONObject) JSON.parse(result);
        setResCode(jo.getInteger("code"));
        setResMsg(jo.getString("msg"));
        setResData(jo.getBooleanValue("result"));
        return  result;
    }

    /**
     * Goes through FNHttpsParser.buildJsonToObj2; VerifyFixPhoneTrans calls it with
     * BooleanOnlyResInfo and key result.
     */
    protected <T> Object buildJsonToContactObj2(final String result,final Class<T> clazz,String key) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        BaseResult baseResult = FNHttpsParser.buildJsonToObj2(result, clazz, key);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }

    protected <T> Object buildJsonToDataObj(final String result,final Class<T> clazz) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        BaseResult baseResult = FNHttpsParser.buildJsonToObjReadData(result, clazz, null);
        setResCode(baseResult.getCode());
        setResMsg(baseResult.getMsg());
        setResData((Serializable) baseResult.getBody());
        return  result;
    }

    /**
     * Works like the boolean reader, but keeps the result field as a String, which is null when
     * the field is absent.
     */
    protected <T> Object buildJsonToString(final String result) throws AppAuthException {
        if(TextUtils.isEmpty(result)){
            throw new AppAuthException("result is null");
        }
        JSONObject jo = (JSONObject) JSON.parse(result);
        setResCode(jo.getInteger("code"));
        setResMsg(jo.getString("msg"));
        setResData(jo.getString("result"));
        return  result;
    }

    public FNHttpsTrans(int what, int action) {
        super( what, action);
    }

    public URL buildCustomUrl() {
        if (TextUtils.isEmpty(customUrl)){
            return null;
        }else {
            try{
                String urlStr = customUrl;
                if (!customUrl.startsWith("http://") && !customUrl.startsWith("https://")){
                    urlStr = FNHttpsPolicy.buildUrl(urlStr);
                }
                return new URL(urlStr);
            }catch (MalformedURLException exp){
                exp.printStackTrace();
            }catch (Throwable trb){}
        }
        return null;
    }

    /**
     * Order matters: the text passes checkEmptyBody, is encrypted when the command is
     * non-negative, and only then is reqHeader rebuilt from it. This way the header matches the
     * body actually sent.
     */
    public String buildRequstBody() {
        Object obj = encode();
        String result = FNHttpsPolicy.checkEmptyBody(obj == null ? null : obj.toString());
        // 自定义地址（cmd < 0）的请求体不加密
        if(getCmd()>=0){
            result = FNHttpsPolicy.encryptBody(result, reqHeader);
        }
        reqHeader.rebuild(result);
        // 请求体可能含有密码等敏感信息，不写入日志
        LogHelper.logBaseDebug("req cmd ==" + getCmd());
        return result;
    }

    public void buildResposeBody(String result) throws AppStateException, AppAuthException {
        long debugTime =System.currentTimeMillis();
        // Decrypts with the same reqHeader that encryptBody used, so the instance that sent the
        // request must also decode the reply. Text that decrypts to empty raises AppStateException
        // before decode runs.
        if(getCmd()>=0){
            result = FNHttpsPolicy.decryptBody(result,reqHeader);
        }


        LogHelper.logBaseDebug("req cmd ==" + getCmd() + ";decrpty res length = " + (result == null ? 0 : result.length()));
        if(TextUtils.isEmpty(result)) {
            throw new AppStateException("debody is null");
        }
        long nowTimeMillis = System.currentTimeMillis();
        decode(result);
    }

    /**
     * Decodes the text as given, with no decryption, after the same empty check.
     */
    public void buildResposeBodyDebug(String result) throws AppStateException, AppAuthException {
        if(TextUtils.isEmpty(result)) {
            throw new AppStateException("debody is null");
        }
        decode(result);
    }

    @Override
    public URL getURL() {
        // Negative commands use buildCustomUrl; otherwise the address is built from the command
        // number, and a parse failure yields null.
        if(getCmd()<0){
            return buildCustomUrl();
        }
        String urladdr = FNHttpsPolicy.buildUrl(getCmd());
        try {
            return new URL(urladdr);
        } catch (MalformedURLException exp) {
            exp.printStackTrace();
        } catch (Throwable trb) {
        }

        return null;
    }

    public FNHttpsHeader getReqHeader() {
        return reqHeader;
    }

    public void setReqHeader(FNHttpsHeader reqHeader) {
        this.reqHeader = reqHeader;
    }

    public void copyCacheData(FNHttpsTrans trans) {
    }

    /**
     * Falls back to the current clock only if setReqHeader was given null.
     */
    public long getTime() {
        long ntime = System.currentTimeMillis();
        if (this.reqHeader != null) {
            ntime = this.reqHeader.getTime();
        }
        return ntime;
    }


}
