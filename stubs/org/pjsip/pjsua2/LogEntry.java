// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): one log line handed to the LogWriter.
package org.pjsip.pjsua2;

public class LogEntry {
    private final String msg;

    LogEntry(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
