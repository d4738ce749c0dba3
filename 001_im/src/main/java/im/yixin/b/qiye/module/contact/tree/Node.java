/*
 * Represents one node of the contact tree: a department, user or contact identified by id,
 * carrying a raw visible flag and aggregated counts. Visibility is judged against the static
 * CURRENT_PERMISSION. Under VISIBLE_PERMISSION a node shows its own flag, under
 * VISIBLE_PERMISSION_IGNORE every node reads as visible, and a department also turns visible when
 * any child is visible. init and calcAllSubUserCount each fold only the direct children into a
 * node's counts, using values already stored on those children, so children must be processed
 * before parents. Users on BlacklistCache are left out of user counts.
 */
package im.yixin.b.qiye.module.contact.tree;

import java.util.HashMap;
import java.util.List;

import blacklist.BlacklistCache;

public class Node {
    /**
     * 我无权限查看不可见节点
     */
    public static final int VISIBLE_PERMISSION = 1;

    /**
     * 我有权限查看所有节点
     */
    public static final int VISIBLE_PERMISSION_IGNORE = 2;

    /**
     * Static and mutable, so one change affects every node in every tree; nodes notice it lazily
     * by comparing it with their stored permission.
     */
    public static int CURRENT_PERMISSION = VISIBLE_PERMISSION;

    public static final int TYPE_DEP = 1;

    public static final int TYPE_USER = 2;

    public static final int TYPE_CONTACT = 3;

    /**
     * 节点id，可能是该节点对应的部门id，如果节点类型为人，则为人对应的uid
     */
    private String id;

    /**
     * 节点类型
     *
     * @see Node#TYPE_CONTACT
     * @see Node#TYPE_DEP
     * @see Node#TYPE_USER
     */
    private int type;

    /**
     * 此为该节点初始化的权限，是否刷新权限，如果是，则currentVisible = visible
     *
     * @see Node#init()
     */
    private int permission = VISIBLE_PERMISSION;

    /**
     * 节点visible权限值，如果Permission = VISIBLE_PERMISSION， VISIBLE_PERMISSION = 1
     * 则 currentVisible = visible, 如果权限变更，
     * currentVisible = 1
     */
    private int currentVisible;

    private int visible;

    /**
     * Also acts as a done marker for calcAllSubUserCount: once it is above zero, later calls
     * return without recounting.
     */
    private int totalUser;

    /**
     * 包含所有可见部门
     */
    private int childDepNum;

    /**
     * 包含所有可见用户
     */
    private int childUsersNum;

    /**
     * 包含所有可见联系人
     */
    private int childContactsNum;

    private List<Node> childNodes;

    /**
     * Set only by init; buildNodeInfo reads it but never sets it or permission, so until init runs
     * under the current permission every buildNodeInfo call recomputes.
     */
    private boolean isInitd;

    public HashMap<String, Node> childNodeMap;

    public Node(String id, int type, int visible) {
        this.id = id;
        this.type = type;
        this.visible = visible;
    }

    public int getChildContactsNum() {
        return childContactsNum;
    }

    public int getChildDepNum() {
        return childDepNum;
    }

    public List<Node> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<Node> childNodes) {
        this.childNodes = childNodes;
    }

    public int getChildUsersNum() {
        return childUsersNum;
    }

    /**
     * Has a side effect: unless init has run under the current permission, buildNodeInfo resets
     * currentVisible to the raw flag, which drops a value raised earlier from child visibility.
     */
    public int getCurrentVisible() {
        buildNodeInfo();
        return currentVisible;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    /**
     * 权限变化或未初始化时，重新计算当前节点的可见性
     */
    public void buildNodeInfo() {
        // Recomputed until init has built the node for the current CURRENT_PERMISSION.
        // With the permission ignored, every node reads as visible (1).
        if (isInitd) {
            if (permission == CURRENT_PERMISSION) {
                return;
            }
        }

        if (CURRENT_PERMISSION == VISIBLE_PERMISSION) {
            currentVisible = visible;
        } else {
            currentVisible = 1;
        }
    }

    /**
     * Sums the visible heads under a department into totalUser from its direct children plus each
     * child department's own totalUser, so children must be counted first. Non-departments, leaf
     * departments and departments already counted return at once; a department whose total came
     * out 0 is counted again on the next call. Example: a visible department holding one contact,
     * one unblocked user and a department with totalUser 5 ends with totalUser 7, and childDepNum
     * 1 if that child's raw visible is 1.
     */
    public void calcAllSubUserCount() {
        if (totalUser > 0) {
            return;
        }
        if (this.type != TYPE_DEP) {
            return;
        }
        if (childNodes == null || childNodes.isEmpty()) {
            return;
        }
        // Reset so a recount does not add onto an earlier childDepNum; totalUser needs no reset
        // because the guard above ensures it is 0 here.
        childDepNum = 0;
        for (Node node : childNodes) {
            // 如果本部门可见，子结点如果可见则本部门可见
            if (node.getCurrentVisible() == 1) {
                currentVisible = 1;
            }

            // 如果本结点可见，统计所有可见的子结点。子结点如果是部门，只要可见就统计
            if (visible == 1) {
                // A visible parent counts contacts and users whatever their own visibility, and
                // counts a child department by its raw visible flag rather than currentVisible.
                if (node.getType() == TYPE_CONTACT) {
                    totalUser++;
                } else if (node.getType() == TYPE_USER) {
                    if (!BlacklistCache.INSTANCE.isBlocked(node.getId())) {
                        totalUser++;
                    }
                } else if (node.getType() == TYPE_DEP) {
                    childDepNum += node.getVisible() == 1 ? 1 : 0;
                    totalUser += node.getTotalUser();
                }
            } else {
                // 如果本结点不可见，只有子结点可见，才统计可见的子结点信息
                if (node.getType() == TYPE_CONTACT
                        && node.getCurrentVisible() == 1) {
                    totalUser++;
                } else if (node.getType() == TYPE_USER
                        && node.getCurrentVisible() == 1) {
                    if (!BlacklistCache.INSTANCE.isBlocked(node.getId())) {
                        totalUser++;
                    }
                } else if (node.getType() == TYPE_DEP) {
                    childDepNum += node.getCurrentVisible() == 1 ? 1 : 0;
                    totalUser += node.getTotalUser();
                }
            }
        }
    }

    /**
     * 初始化节点，如果权限改变，重新构造节点
     */
    public void init() {
        // Not recursive: it reads children's stored counts, so children need init first. Example
        // under VISIBLE_PERMISSION: visible 0 with a visible, unblocked user child and a
        // department child with currentVisible 0 and childUsersNum 3 gives currentVisible 1,
        // childUsersNum 4 and childDepNum 0.
        if (isInitd) {
            if (permission == CURRENT_PERMISSION) {
                return;
            }
        }
        // Storing the permission makes later calls return at once until CURRENT_PERMISSION
        // changes.
        permission = CURRENT_PERMISSION;

        if (permission == VISIBLE_PERMISSION) {
            currentVisible = visible;
        } else {
            currentVisible = 1;
        }

        childDepNum = 0;
        childUsersNum = 0;
        childContactsNum = 0;

        // A leaf keeps all counts at 0 but is still marked initialised, so it is not rebuilt until
        // the permission changes.
        if (childNodes == null || childNodes.size() == 0) {
            isInitd = true;
            return;
        }

        for (Node node : childNodes) {
            // 如果本部门可见，子结点如果可见则本部门可见
            if (node.getCurrentVisible() == 1) {
                currentVisible = 1;
            }

            // 如果本结点可见，统计所有可见的子结点。子结点如果是部门，只要可见就统计
            if (visible == 1) {
                if (node.getType() == TYPE_CONTACT) {
                    childContactsNum++;
                } else if (node.getType() == TYPE_USER) {
                    if (!BlacklistCache.INSTANCE.isBlocked(node.getId())) {
                        childUsersNum++;
                    }
                } else if (node.getType() == TYPE_DEP) {
                    childDepNum += node.getVisible() == 1 ? 1 : 0;
                    childUsersNum += node.getChildUsersNum();
                    childContactsNum += node.getChildContactsNum();
                }
            } else {
                // 如果本结点不可见，只有子结点可见，才统计可见的子结点信息
                if (node.getType() == TYPE_CONTACT
                        && node.getCurrentVisible() == 1) {
                    childContactsNum++;
                } else if (node.getType() == TYPE_USER
                        && node.getCurrentVisible() == 1) {
                    if (!BlacklistCache.INSTANCE.isBlocked(node.getId())) {
                        childUsersNum++;
                    }
                } else if (node.getType() == TYPE_DEP) {
                    childDepNum += node.getCurrentVisible() == 1 ? 1 : 0;
                    childUsersNum += node.getChildUsersNum();
                    childContactsNum += node.getChildContactsNum();
                }
            }
        }
        isInitd = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
