// Stand-in for the IM SDK (com.netease.nimlib): SDK settings; the storage root decides where files and downloads go.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
    public ServerAddresses serverConfig;
    public boolean disableAwake;
    public String loginCustomTag;
}
