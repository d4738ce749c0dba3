/*
 * A group the user can pick in the selector, with an id, a display name and an int type.
 */
package im.yixin.qiye.module.selector;

import java.io.Serializable;

/**
 * 可被选择的分组
 */

public interface SelectableGroup extends Serializable {

    String getGroupId();

    String getName();

    int getType();

}
