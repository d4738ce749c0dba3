/*
 * Payload of a failed meeting call push, holding the buttons to show, a content text, a string
 * flag and the affected meeting as TelBookConferenceResInfo.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import im.yixin.b.qiye.module.telemeeting.telbean.TelBtn;
import im.yixin.b.qiye.network.http.res.TelBookConferenceResInfo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushTelFailureData implements Serializable {
    private static final long serialVersionUID = 150823493728151141L;
    /**
     * The getter returns this array itself, so changes made through it also change this object; it
     * is null unless set.
     */
    private TelBtn[] buttons;
    private String content;
    private TelBookConferenceResInfo object;

    /**
     * flag is a string here, while most other messages hold it as an int.
     */
    private String flag;

    public TelBtn[] getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public TelBookConferenceResInfo getObject() {
        return object;
    }

    public void setButtons(TelBtn[] buttons) {
        this.buttons = buttons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setObject(TelBookConferenceResInfo object) {
        this.object = object;
    }
}
