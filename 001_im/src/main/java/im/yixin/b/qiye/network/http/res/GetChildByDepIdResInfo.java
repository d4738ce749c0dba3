/*
 * Holds one department level: the contacts directly in it, its child departments and an icons
 * string.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.contact.model.Department;

import java.io.Serializable;
import java.util.List;

public class GetChildByDepIdResInfo implements Serializable {
    /**
     * 部门下的联系人列表
     */
    public List<ContactResInfo> cl;
    /**
     * 子结点部门列表
     */
    private List<Department> deps;
    private String icons;

    public List<ContactResInfo> getCl() {
        return cl;
    }

    public List<Department> getDeps() {
        return deps;
    }

    public String getIcons() {
        return icons;
    }

    public void setCl(List<ContactResInfo> contacts) {
        this.cl = contacts;
    }

    public void setDeps(List<Department> deps) {
        this.deps = deps;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }
}
