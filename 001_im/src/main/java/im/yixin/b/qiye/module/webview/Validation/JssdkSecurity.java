package im.yixin.b.qiye.module.webview.Validation;

import im.yixin.b.qiye.network.http.util.SecretHelper;

import app.config.PluginInfo;

/**
 * jssdk security{加密解密相关逻辑}
 */
public class JssdkSecurity {

    /**
     * 解密用户的openid.
     * @param openid 需要解密的openid{加密后的}
     * @return java.lang.String 明文的openid
     */
    public static String decryptOpenid(String openid) {
        return SecretHelper.decrypt(PluginInfo.getIvSeed(), openid);
    }

    /**
     * 加密用户uid.
     * @param uid 明文的用户id
     * @return java.lang.String 加密后的用户id
     */
    public static String encryptUid(String uid) {
        return SecretHelper.encrypt(PluginInfo.getIvSeed(), uid);
    }

}
