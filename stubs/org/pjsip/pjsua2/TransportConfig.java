// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a transport's settings (any local port).
package org.pjsip.pjsua2;

public class TransportConfig {
}
