package im.yixin.b.qiye.module.favor.model;

import java.io.Serializable;

/**
 * A text favourite; msg is the text.
 */
public class TextAttach implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
