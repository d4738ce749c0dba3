/*
 * Serializable holder of a single flag telling whether VoLTE calling is supported.
 */
package app.sip;

import java.io.Serializable;

/**
 * 是否支持volte通话
 */
public class VolteConfig implements Serializable {

    private boolean volteFlag;

    public boolean isVolteFlag() {
        return volteFlag;
    }

    public void setVolteFlag(boolean volteFlag) {
        this.volteFlag = volteFlag;
    }

}
