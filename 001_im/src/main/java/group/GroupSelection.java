/*
 * Serializable holder pairing one group from the group-list response with a selected flag and an
 * integer type. It has no logic, so callers set and read all three fields directly.
 */
package group;

import im.yixin.b.qiye.network.http.res.GetGroupListResInfo;

import java.io.Serializable;

public class GroupSelection implements Serializable{
    private boolean selected;
    private GetGroupListResInfo.Groups group;
    private int type;

    public GetGroupListResInfo.Groups getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGroup(GetGroupListResInfo.Groups group) {
        this.group = group;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
