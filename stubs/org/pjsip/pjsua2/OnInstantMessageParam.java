// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): an incoming MESSAGE.
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
}
