// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the library version.
package org.pjsip.pjsua2;

public class Version {
    public String getFull() {
        return "2.14-standin";
    }
}
