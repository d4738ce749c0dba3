package im.yixin.b.qiye.module.clouddisk.util.network;

import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.common.config.server.EnvType;

import java.net.URLEncoder;

public class NetworkUtils {

    public static void appendParam(final StringBuilder sb, final String key, final Object value) {

        String strVal;

        if (value instanceof String) {
            strVal = (String) value;
        } else if (value instanceof Number) {
            strVal = ((Number) value).toString();
        } else {
            strVal = "" + value;
        }

        sb.append(key).append("=").append(URLEncoder.encode(strVal));
    }


    public static String constructRequestUrl(String requestUrl, String model, Object[] values) {
        StringBuilder sb = new StringBuilder();
        if (ServerAddresses2.getUrlEnv().equals(EnvType.REL)) {
            sb.append("https://clouddisk.example/drive/");
        } else {
            sb.append("https://clouddisk-test.example/drive/");
        }
        sb.append(requestUrl);
        if (model != null || (values != null && values.length > 0)) {
            sb.append("?");
        }

        if (model != null) {
            appendParam(sb, "method", model);
        }
        if (values != null) {
            // values holds alternating keys and values; pairs with a null value are skipped
            for (int i = 0; i < values.length; i += 2) {
                if (values[i + 1] != null) {
                    sb.append("&").append(values[i].toString()).append("=").append(values[i + 1].toString());
                }
            }
        }
        return sb.toString();
    }

}
