// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the start of a registration.
package org.pjsip.pjsua2;

public class OnRegStartedParam {
}
