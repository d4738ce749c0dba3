// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a call media change.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
