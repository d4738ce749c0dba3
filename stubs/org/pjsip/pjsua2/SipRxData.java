// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a received SIP message.
package org.pjsip.pjsua2;

public class SipRxData {
    private final String wholeMsg;
    private final String srcAddress;

    SipRxData(String wholeMsg, String srcAddress) {
        this.wholeMsg = wholeMsg;
        this.srcAddress = srcAddress;
    }

    public String getWholeMsg() {
        return wholeMsg;
    }

    /** The first line, e.g. "INVITE sip:1001@host SIP/2.0". */
    public String getInfo() {
        int end = wholeMsg.indexOf('\n');
        return (end < 0 ? wholeMsg : wholeMsg.substring(0, end)).trim();
    }

    public String getSrcAddress() {
        return srcAddress;
    }
}
