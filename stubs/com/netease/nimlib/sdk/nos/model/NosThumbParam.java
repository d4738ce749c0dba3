// Stand-in for the IM SDK (com.netease.nimlib): how a thumbnail of a stored picture is cut.
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {
    public enum ThumbType {
        Crop
    }
}
