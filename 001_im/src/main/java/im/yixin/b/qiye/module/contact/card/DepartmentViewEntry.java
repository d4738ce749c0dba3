/*
 * Department card entry that keeps a department id beside the shown value and passes an empty
 * first string to ViewEntry.
 */
package im.yixin.b.qiye.module.contact.card;

/**
 * 部门字段
 */
public class DepartmentViewEntry extends ViewEntry {

    private String depId;

    public DepartmentViewEntry(String depId, String value,int viewType,int order) {
        super("",value,viewType,order);
        this.depId = depId;
    }

    public String getDepId() {
        return depId;
    }
}
