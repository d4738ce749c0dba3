/*
 * Builds and holds, as one shared instance, a tree of department nodes keyed by id, which callers
 * read back through getNode. buildTree takes the lock and reads the departments from
 * DepartmentDataCache. It links them by parent id into a fresh map, then either publishes that map
 * or parks it in newNodes while refreshing is blocked. A background task then fills in each
 * department's head count. The isBuilding and needRefresh flags make a buildTree call that arrives
 * during a build trigger one more build after counting ends. cantRefreshTree and refreshTree run
 * on the executor; they set or lift the block and swap a parked tree in.
 */
package im.yixin.b.qiye.module.contact.tree;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.task.TaskExecutor;

import app.log.LogHelper;

import app.preferences.AppPreferences;

public class ContactTreeCache {

    private static final String TAG = "ContactTreeCache";

    /**
     * 组织架构树
     */
    private HashMap<String, Node> nodes = new HashMap<>();

    /**
     * 正在构建一棵新树，新树创建完成以后赋值给nodes
     */
    private HashMap<String, Node> newNodes;

    /**
     * 是否正在构建树
     */
    private boolean isBuilding = false;

    /**
     * 标识是否需要刷新树, (发出buildTree重建请求，需要等待完成)
     */
    private boolean needRefresh = false;

    /**
     * Volatile because isInit reads it without the lock while the background counting task sets
     * it; it turns true after the first count finishes and nothing here sets it back to false.
     */
    private volatile boolean init = false;

    /**
     * While true, a finished build goes to newNodes instead of replacing nodes, so readers keep
     * the tree they already have until refreshTree runs.
     */
    private boolean canNotRefreshTree = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, with class
     * initialisation making that creation thread-safe.
     */
    static class InstanceHolder {
        static final ContactTreeCache instance = new ContactTreeCache();
    }

    private ContactTreeCache() {
        // do nothing
    }

    public static ContactTreeCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Guards the build flags, the nodes/newNodes swaps and canNotRefreshTree; getNode and isNull
     * read nodes without taking it.
     */
    private final Object lock = new Object();

    private boolean isAllDataLoaded() {
        return AppPreferences.getLastUpdateContactTime() != 0
                && AppPreferences.getVisibleUpdateTime() != 0
                && AppPreferences.getLastUpdateDepartmentTime() != 0;
    }

    public void buildTree() {
        synchronized (lock) {
            Department superDep = DepartmentDataCache.getInstance()
                    .getSuperDepartment("0");
            // Without a top department there is nothing to root the tree at, so the call returns
            // without touching the flags or the current tree.
            if (superDep == null) {
                return;
            }
            // A request made while building is only recorded; the background task checks
            // needRefresh after counting and calls buildTree again, so a burst of requests
            // collapses into one extra build.
            if (isBuilding) {
                needRefresh = true;
                return;
            }
            // Emptied before the new tree is built so that the counting task's queryDepContacts
            // refills it for this tree.
            DepContactsDataCache.INSTANCE.clear();
            isBuilding = true;
            needRefresh = false;
            // The root is registered first so that buildDepTree can find it by id and attach the
            // departments whose parent id matches it.
            final Node rootNode = new Node(superDep.getDeptId(),
                    Node.TYPE_DEP, superDep.getVisible());
            final HashMap<String, Node> map = new HashMap<String, Node>();
            map.put(rootNode.getId(), rootNode);

            long start = System.currentTimeMillis();

            buildDepTree(map);

            LogHelper.logPlain("contact_cache", "build contact tree: " + (float) (System.currentTimeMillis() - start) + "ms");

            // While refreshing is blocked, the new tree is only kept in newNodes for the next
            // refreshTree. Otherwise it is published and RemoteSender is notified.
            if (nodes != null && canNotRefreshTree) {
                newNodes = map;
            } else {
                nodes = map;
                RemoteSender.send(3000, 3032);
            }

            // Counting runs outside the lock, so getNode and new buildTree calls are not held up;
            // isBuilding stays true until the task ends, and the rebuild it may start runs on this
            // executor thread.
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LogHelper.info("ContactTreeCache-->>计算开始", "所有部门计算开始");
                    calcAllDepContactCount(rootNode);
                    synchronized (lock) {
                        isBuilding = false;
                        init = true;
                        LogHelper.info("ContactTreeCache-->>计算结束", "所有部门计算完成");
                        if (needRefresh) {
                            // Called while holding lock; Java monitors are reentrant, so this
                            // nested synchronized block does not deadlock.
                            buildTree();
                        }
                    }
                }
            });

        }
    }

    /**
     * Depth-first builder that asks DepartmentDataCache for each node's children, keeps only state
     * 1, registers every node in map and replaces the node's child list; recursion depth equals
     * department depth, and non-department nodes are left untouched.
     */
    private void buildDeparmentNode(Node node, HashMap<String, Node> map) {
        if (node.getType() != Node.TYPE_DEP) {
            return;
        }
        List<Department> children = DepartmentDataCache.getInstance()
                .getChildDepartments(node.getId());
        List<Node> childNodes = new ArrayList<>();
        for (Department c : children) {
            if (c.getState() != 1) {
                continue;
            }
            Node childNode = new Node(c.getDeptId(), Node.TYPE_DEP,
                    c.getVisible());
            map.put(childNode.getId(), childNode);
            buildDeparmentNode(childNode, map);
            childNodes.add(childNode);
        }
        node.setChildNodes(childNodes);
    }

    /**
     * 计算所有部门下直接或间接 包含的人的数量
     *
     * @param superDepNode 父部门节点
     */
    private void calcAllDepContactCount(Node superDepNode) {
        // Popping a node and pushing its children puts every parent in the list before all of its
        // descendants.
        Stack<Node> stack = new Stack<>();
        List<Node> nodes = new ArrayList<>();
        stack.push(superDepNode);
        while (!stack.isEmpty()) {
            Node node = stack.pop();
            if (node.getChildNodes() != null) {
                stack.addAll(node.getChildNodes());
            }
            nodes.add(node);
        }

        long curTime = System.currentTimeMillis();
        DepContactsDataCache.INSTANCE.queryDepContacts();
        LogHelper.logPlain(TAG, "query contact count cost " + (System.currentTimeMillis() - curTime));

        // Walking the list backwards counts children before parents, so each parent can add its
        // child departments' totalUser. Example: R over A over B gives the list [R, A, B] and the
        // order B, A, R.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            node.calcAllSubUserCount();
            // 如果没有登录，则停止
            if (TextUtils.isEmpty(AppCache.getAccount())) {
                return;
            }
            // 通讯录数据又更新，停止计算，等待下次计算
            if (needRefresh) {
                return;
            }
        }

        LogHelper.logPlain(TAG, "end cost " + (System.currentTimeMillis() - curTime));
    }

    /**
     * Two passes. First, each state-1 department gets a node, registered in map and grouped under
     * its parent id. Then each group is appended to its parent node looked up in map. A group
     * whose parent has no node is skipped; those departments stay in map but cannot be reached
     * from the root. Example: A (parent R) and B (parent A) give {R:{A}, A:{B}}, so A joins R's
     * children and A's children become [B]. Sibling order follows HashMap iteration, not input
     * order.
     */
    private void buildDepTree(HashMap<String, Node> map) {
        List<Department> deps = DepartmentDataCache.getInstance()
                .getAllDepartments(true);
        HashMap<String, HashMap<String, Node>> nodeMap = new HashMap<>();
        for (Department dep : deps) {
            if (dep.getState() != 1) {
                continue;
            }
            Node node = new Node(dep.getDeptId(), Node.TYPE_DEP,
                    dep.getVisible());
            HashMap<String, Node> parent = nodeMap.get(dep.getParentId());
            if (parent == null) {
                parent = new HashMap<>();
                nodeMap.put(dep.getParentId(), parent);
            }
            parent.put(node.getId(), node);
            map.put(node.getId(), node);
        }
        for (Map.Entry<String, HashMap<String, Node>> e : nodeMap.entrySet()) {
            Node parent = map.get(e.getKey());
            if (parent == null) {
                continue;
            }
            ArrayList<Node> values = new ArrayList<>(
                    e.getValue().values());
            if (parent.getChildNodes() != null) {
                parent.getChildNodes().addAll(values);
            } else {
                parent.setChildNodes(values);
            }
        }
    }


    /**
     * Adds one new leaf of the given type under each department the contact belongs to with
     * membership state 1 or 5 and a node in depNodes, so a contact in two departments gets two
     * nodes; child lists are created on first use.
     */
    private void fillContacts(List<Contact> contacts,
                              HashMap<String, Node> depNodes, int type) {
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            List<Contact.DepInfo> infos = contact.getDepInfos();
            if (infos == null || infos.size() == 0) {
                continue;
            }
            for (int j = 0; j < infos.size(); j++) {
                Contact.DepInfo depInfo = infos.get(j);
                if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                    Node depNode = depNodes.get(depInfo.getDepId());
                    if (depNode != null) {
                        Node node = new Node(contact.getValidUid(), type,
                                contact.getVisible());
                        if (depNode.getChildNodes() == null) {
                            depNode.setChildNodes(new ArrayList<Node>());
                        }
                        depNode.getChildNodes().add(node);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an unknown id, and also before any build has published a tree.
     */
    public Node getNode(String id) {
        if (!nodes.containsKey(id)) {
            return null;
        }
        return nodes.get(id);
    }

    /**
     * Empties both maps in place, so isNull turns true; the build flags and init are left as they
     * are.
     */
    public void clear() {
        synchronized (lock) {
            if (nodes != null) {
                nodes.clear();
            }
            if (newNodes != null) {
                newNodes.clear();
            }
        }
    }

    /**
     * Sets the static Node.CURRENT_PERMISSION shared by every node; each node picks up the change
     * lazily because init and buildNodeInfo compare it with the permission they stored.
     */
    public void ignoreVisiblePermission(boolean ignore) {
        Node.CURRENT_PERMISSION = ignore ? Node.VISIBLE_PERMISSION_IGNORE
                : Node.VISIBLE_PERMISSION;
    }

    public boolean isIgnoreVisiblePermission() {
        return Node.CURRENT_PERMISSION == Node.VISIBLE_PERMISSION_IGNORE;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Runs later on the executor, so right after this returns nodes may still be the old tree and
     * canNotRefreshTree may still be set.
     */
    public void refreshTree() {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (newNodes != null) {
                        nodes = newNodes;
                        newNodes = null;
                    }
                    canNotRefreshTree = false;
                }
            }
        });
    }

    /**
     * Same swap as refreshTree, then calls consumer with true on the executor thread while still
     * holding the lock.
     */
    public void refreshTree(Consumer consumer) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (newNodes != null) {
                        nodes = newNodes;
                        newNodes = null;
                    }
                    canNotRefreshTree = false;
                    if (consumer != null) {
                        consumer.accept(true);
                    }
                }
            }
        });
    }

    /**
     * Queued on the executor, so a build that finishes before this task runs still publishes its
     * tree directly.
     */
    public void cantRefreshTree() {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    canNotRefreshTree = true;
                }
            }
        });
    }

    /**
     * True before the first publish and after clear.
     */
    public boolean isNull() {
        return nodes == null || nodes.size() == 0;
    }

}
