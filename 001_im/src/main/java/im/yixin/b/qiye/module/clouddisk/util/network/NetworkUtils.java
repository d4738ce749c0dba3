package im.yixin.b.qiye.module.clouddisk.util.network;

import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.common.config.server.EnvType;

import java.net.URLEncoder;

public class NetworkUtils {
    /** The team-disk file server of the release env and of the test envs (settings, as ServerAddresses2.urlMap is). */
    public static String driveUrl = "https://clouddisk.example/drive/";
    public static String driveTestUrl = "https://clouddisk-test.example/drive/";
    /** The office-file preview server of the release env and of the test envs. */
    public static String previewUrl = "https://drive.example/clouddrive/";
    public static String previewTestUrl = "https://drive-test.example/clouddrive/";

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
        sb.append(ServerAddresses2.getUrlEnv().equals(EnvType.REL) ? driveUrl : driveTestUrl);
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
                    sb.append("&");
                    appendParam(sb, values[i].toString(), values[i + 1]);
                }
            }
        }
        return sb.toString();
    }

}
