// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the app's sink for library log lines.
package org.pjsip.pjsua2;

public class LogWriter {
    public void write(LogEntry entry) {
    }
}
