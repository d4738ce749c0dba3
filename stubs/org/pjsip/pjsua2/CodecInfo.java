// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a codec id and its description.
package org.pjsip.pjsua2;

public class CodecInfo {
    private final String codecId;
    private final String desc;

    CodecInfo(String codecId, String desc) {
        this.codecId = codecId;
        this.desc = desc;
    }

    public String getCodecId() {
        return codecId;
    }

    public String getDesc() {
        return desc;
    }
}
