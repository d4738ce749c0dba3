/*
 * An immutable navigation level built from a type, a group id and a name, handed to selector code
 * through SelectableGroup; each getter returns its constructor value unchanged.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.qiye.module.selector.SelectableGroup;

/**
 * 导航栏里的一层：类型、id 与名字
 */
public class DefaultContactNavigation implements SelectableGroup {

    private final int type;

    private final String groupId;

    private final String name;

    public DefaultContactNavigation(int type, String groupId, String name) {
        this.type = type;
        this.groupId = groupId;
        this.name = name;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }
}
