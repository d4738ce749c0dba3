/*
 * Private IM server settings in which every field is nullable and defaults to null, so a partial
 * config, such as one read by NEServerConfig.fromJson, can leave any setting unset.
 */
package com.netease.yunxin.kit.roomkit.api.model

data class NEIMServerConfig(
    val module: String? = null,
    val version: Int? = null,
    val lbs: String? = null,
    val lbsBackup: List<String>? = null,
    val link: String? = null,
    val linkBackup: List<String>? = null,
    val nosLbs: String? = null,
    val nosUploader: String? = null,
    val nosUploaderHost: String? = null,
    val httpsEnabled: Boolean? = null,
    val nosDownloader: String? = null,
    val nosAccelerateHost: String? = null,
    val nosAccelerate: String? = null,
    val ntServer: String? = null,
    val bdServer: String? = null,
    val dedicatedClusteFlag: Int? = null,
    val negoKeyNeca: AsymmetricType? = null,
    val negoKeyEncaKeyVersion: Int? = null,
    val negoKeyEncaKeyParta: String? = null,
    val negoKeyEncaKeyPartb: String? = null,
    val commEnca: SymmetryType? = null,
    val linkIpv6: String? = null,
    val ipProtocolVersion: IPVersion? = null,
    val probeIpv4Url: String? = null,
    val probeIpv6Url: String? = null,
    val handshakeType: HandshakeType? = null,
    val nosCdnEnable: Boolean? = null,
    val nosAccelerateHostList: List<String>? = null
) {
    /**
     * Values for negoKeyNeca, which sits beside negoKeyEncaKeyVersion and the two key parts.
     */
    enum class AsymmetricType { RSA, SM2, RSA_OAEP_1, RSA_OAEP_256 }
    /**
     * Values for commEnca.
     */
    enum class SymmetryType { RC4, AES, SM4 }
    /**
     * Values for ipProtocolVersion, next to linkIpv6 and the two probe URLs.
     */
    enum class IPVersion { IPV4, IPV6, ANY }
    enum class HandshakeType { V0, V1 }
}
