/*
 * Maps environment keys to server base URLs and picks hosts and domain lists from the environment
 * flags held in ServerEnvManager. The static block fills urlMap once, when the class loads. getUrl
 * and getFallbackUrl look up the key from ServerEnvManager.getEnvStr. The other getters choose
 * between two fixed values by whether the matching EnvType is REL, so every result follows
 * whatever ServerEnvManager last set.
 */
package im.yixin.b.qiye.common.config.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerAddresses2 {
    // -------------------------------------------- test -----------------------------------------

    public static String testA = "t_a";
    public static String testB = "t_b";
    public static String testC = "t_c";
    public static String testBase = "t_base";
    public static String rel = "r";
    public static String relPre = "r_pre";      // 预发布环境

    /**
     * Keyed by the strings above, which are also the envStr values of ServerEnvManager.EnvOption,
     * so the key returned by getEnvStr has an entry here for every option.
     */
    public static HashMap<String, String> urlMap = new HashMap<>();

    static {
        urlMap.put(testA, "http://203.0.113.10:32221/x");
        urlMap.put(testB, "http://10.192.14.105:28187/x");
        urlMap.put(testC, "http://203.0.113.10:35187/x");
        urlMap.put(testBase, "http://203.0.113.10:35187/x");
        urlMap.put(rel, "https://api.example/x");
        urlMap.put(relPre, "https://api-pre.example/x");
    }

    // 环境类型
    public static final EnvType getUrlEnv() {
        return ServerEnvManager.urlEnv;
    }

    public static final EnvType getAuthEnv() {
        return ServerEnvManager.authEnv;
    }

    public static final EnvType getMainEnv() {
        return ServerEnvManager.mainEnv;
    }

    public static final EnvType getContactEnv() {
        return ServerEnvManager.contactEnv;
    }

    public static final String getEcpUrl() {
        return getMainEnv().equals(EnvType.REL) ? "https://portal.example" : "http://10.219.32.143:32216";
    }

    /**
     * Example: with currentEnv UNSET, getEnvStr returns "r", which equals rel, so this returns the
     * rel entry.
     */
    public static String getUrl() {
        return urlMap.get(ServerEnvManager.getEnvStr());
    }

    public static final String getNumenUrl() {
        return getMainEnv().equals(EnvType.REL) ? "http://avatar.example" : "http://203.0.113.20";
    }

    public static String getFallbackUrl() {
        return urlMap.get(ServerEnvManager.getEnvStr());
    }

    // 主服务站，使用主环境配置
    public static final String getBaseUrl() {
        return getMainEnv().equals(EnvType.REL) ? getUrl() : getFallbackUrl();
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting later results.
     */
    public static final List<String> getAuthDomains() {
        final List<String> domains = new ArrayList<>();
        if (getAuthEnv() == EnvType.REL) {
            domains.add("oauth.example");
        } else {
            domains.add("oauth-test.example");
        }
        return domains;
    }

    /**
     * Gives two domains for either environment type and, like getAuthDomains, a fresh list on each
     * call.
     */
    public static final List<String> getContactDomains() {
        final List<String> domains = new ArrayList<>();
        if (getContactEnv() == EnvType.REL) {
            domains.add("contacts.example");
            domains.add("qrcode.example");
        } else {
            domains.add("contacts-test.example");
            domains.add("app-test.example");
        }
        return domains;
    }
}
