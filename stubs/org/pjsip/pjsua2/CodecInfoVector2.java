// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the codec list of Endpoint.codecEnum2.
package org.pjsip.pjsua2;

public class CodecInfoVector2 extends java.util.ArrayList<CodecInfo> {
}
