/*
 * Holds prefixes used to classify scanned text and splits a URI's raw query into a name-to-value
 * map.
 */
package qrcode;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import im.yixin.b.qiye.common.config.server.ServerEnvManager;

/** 二维码URL的解析 */
public class QrUriParser {

    /**
     * Chosen once at class load from the server environment; QrCodeManager matches it as a
     * substring.
     */
    public static final String signInUrlPrefix = ServerEnvManager.isRelEnv() ? "portal.example/signin.html":"portal-test.example/signin.html";
    public static final String schemePrefix = ServerEnvManager.isRelEnv() ? "sfim://service/smwyydl:" : "sfim://service/smwyydl:";

    public static final Map<String, String> parseQueryParams(final Uri uri){
        if(uri == null){
            return null;
        }

        String query  = uri.getEncodedQuery();
        if(TextUtils.isEmpty(query)){
            return null;
        }
        String[] params = query.split("&");

        Map<String, String> map = new HashMap<>();
        for(String param : params){
            // Splits at the first =, so x=a=b maps x to a=b. A part without = maps to null, a
            // repeated name keeps its last value, and values stay percent-encoded.
            int index = param.indexOf("=");
            if(index !=-1){
                String name = param.substring(0, index);
                String value = param.substring(index+1);
                map.put(name, value);
            }else{
                map.put(param, null);
            }
        }

        return map;
    }
}
