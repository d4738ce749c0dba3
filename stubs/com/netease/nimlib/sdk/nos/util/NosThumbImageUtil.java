// Stand-in for the IM SDK (com.netease.nimlib): thumbnail urls; the local file store keeps no thumbnails, so the url is the picture itself.
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

public class NosThumbImageUtil {
    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        return url;
    }
}
