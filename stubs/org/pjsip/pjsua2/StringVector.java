// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a list of strings.
package org.pjsip.pjsua2;

public class StringVector extends java.util.ArrayList<String> {
}
