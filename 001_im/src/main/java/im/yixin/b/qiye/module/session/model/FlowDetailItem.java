/*
 * A Serializable pair with plain accessors; both fields stay null until set, and nothing here
 * keeps key unique across a form's rows.
 */
package im.yixin.b.qiye.module.session.model;

import java.io.Serializable;

/**
 * One key/value row of a work-flow message's form.
 */
public class FlowDetailItem implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
