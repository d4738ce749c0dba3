/*
 * Base for GET requests whose URL is signed. Each instance draws a unique value at construction
 * and places it in the query string of web-app addresses together with the encoded body, then
 * signs the result. Later it uses the same value to decrypt the reply. The request body is plain
 * encode() text and is never encrypted, whatever the command. The target address comes from
 * setAddrUrl, not from the command.
 */
package im.yixin.b.qiye.network.http.trans.base;

import android.text.TextUtils;

import com.netease.service.webview.WebViewPluginHelper;

import app.exception.AppStateException;
import app.exception.AppAuthException;

import app.log.LogHelper;

import im.yixin.b.qiye.network.http.policy.FNHttpsHeader;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 带签名Get的请求类
 */
public abstract class FNSignGetHttpsTrans extends FNHttpsTrans {

    private static final long serialVersionUID = 2954830272827529585L;

    private String unique;

    private String addrUrl;


    public FNSignGetHttpsTrans(int what, int action) {
        super(what, action);
        // The unique value lives as long as the instance, so the request and the decoding of its
        // reply must use the same object.
        unique = FNHttpsHeader.getGUid();
    }

    @Override
    public String buildRequstBody() {
        Object object = encode();
        return (object == null) ? null : object.toString();
    }


    @Override
    public void buildResposeBody(String result) throws AppStateException, AppAuthException {
        // Unlike the parent, decryption here ignores the sign of the command and always keys on
        // unique.
        result = FNHttpsPolicy.decryptBodyForUnique(unique, result);
        LogHelper.logBaseDebug("req cmd ==" + getCmd() + ";decrpty res = " + result);
        if (TextUtils.isEmpty(result)) {
            throw new AppStateException("debody is null");
        }
        decode(result);
    }

    protected String buildSignUrl(String url) {
        return WebViewPluginHelper.wrapUrlWithSignature(url);
    }


    @Override
    public URL getURL() {
        String urladdr = getAddrUrl();

        if (TextUtils.isEmpty(urladdr)) {
            LogHelper.logBaseInfo("FNSignGetHttpsTrans::sign url == null");
            return null;
        }


        // Addresses that isFnWebAPP rejects are used unchanged, without a unique value or
        // signature.
        if (WebViewPluginHelper.isFnWebAPP(urladdr)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(urladdr);
            urlBuilder.append((urladdr.contains("?")) ? "&" : "?");
            urlBuilder.append("unique=" + unique);

            if (getReqData() != null && buildRequstBody() != null) {
                urlBuilder.append(buildRequstBody());
            }

            urladdr = buildSignUrl(urlBuilder.toString());
        }
        LogHelper.logBaseInfo("FNSignGetHttpsTrans::sign url ==" + urladdr);

        try {
            return new URL(urladdr);
        } catch (MalformedURLException exp) {
            exp.printStackTrace();
        } catch (Throwable trb) {
        }

        return null;
    }

    public String getAddrUrl() {
        return addrUrl;
    }

    public void setAddrUrl(String addrUrl) {
        this.addrUrl = addrUrl;
    }
}
