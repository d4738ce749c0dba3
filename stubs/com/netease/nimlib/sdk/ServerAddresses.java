// Stand-in for the IM SDK (com.netease.nimlib): a private server configuration; kept as given, the in-process server has no addresses.
package com.netease.nimlib.sdk;

import com.netease.nimlib.push.net.lbs.IPVersion;
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType;
import com.netease.nimlib.push.packet.symmetry.SymmetryType;

import java.util.List;
import java.util.Set;

/**
 * Holds private-server settings as public fields with no checks; every field is a reference type,
 * so each starts null until set.
 */
public class ServerAddresses {
    public String module;
    public Integer publicKeyVersion;
    public String lbs;
    public List<String> lbsBackup;
    public String defaultLink;
    public List<String> defaultLinkBackup;
    public String nosUploadLbs;
    public String nosUploadDefaultLink;
    public String nosUpload;
    public Boolean nosSupportHttps;
    public String nosDownloadUrlFormat;
    public String nosDownload;
    public String nosAccess;
    public String ntServerAddress;
    public String bdServerAddress;
    public Integer dedicatedClusteFlag;
    public AsymmetricType negoKeyNeca;
    public Integer negoKeyEncaKeyVersion;
    public String negoKeyEncaKeyParta;
    public String negoKeyEncaKeyPartb;
    public SymmetryType commEnca;
    public String linkIpv6;
    public IPVersion ipProtocolVersion;
    public String probeIpv4Url;
    public String probeIpv6Url;
    public NimHandshakeType handshakeType;
    public Boolean nosCdnEnable;
    public Set<String> nosDownloadSet;
}
