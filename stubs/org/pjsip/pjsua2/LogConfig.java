// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the logging settings.
package org.pjsip.pjsua2;

public class LogConfig {
    private long level;

    public long getLevel() {
        return level;
    }

    public void setLevel(long v) {
        level = v;
    }

    private long consoleLevel;

    public long getConsoleLevel() {
        return consoleLevel;
    }

    public void setConsoleLevel(long v) {
        consoleLevel = v;
    }

    private LogWriter writer;

    public LogWriter getWriter() {
        return writer;
    }

    public void setWriter(LogWriter v) {
        writer = v;
    }

    private long decor;

    public long getDecor() {
        return decor;
    }

    public void setDecor(long v) {
        decor = v;
    }

}
