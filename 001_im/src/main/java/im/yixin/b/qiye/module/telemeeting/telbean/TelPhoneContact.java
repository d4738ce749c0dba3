/*
 * Adds address-book fields to TelContact: a display name, lookup key, row id and a phones list of
 * its own.
 */
package im.yixin.b.qiye.module.telemeeting.telbean;

import java.util.List;

/**
 * 通讯录联系人对象
 */
public class TelPhoneContact extends TelContact {
    private String displayname;
    private String lookupKey;
    private String rowId;

    /**
     * Set as a whole by setPhones and separate from the inherited allPhone list; it stays null
     * until set.
     */
    private List<String> phones;

    public String getDisplayname() {
        return displayname;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getRowId() {
        return rowId;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }
}
