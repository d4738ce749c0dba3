/*
 * Presents a Department as an IContact: the id is the department id, every name getter returns the
 * department name, the contact type is 7, and isMyDep is a flag fixed at construction.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.IContact;

import java.util.Objects;

/**
 * ClassName: DepartmentContact
 * Function: 部门
 */

public class DepartmentContact implements IContact {

    private Department department;

    private boolean isMyDep;

    public DepartmentContact(Department department, boolean isMyDep) {
        this.department = department;
        this.isMyDep = isMyDep;
    }

    @Override
    public String getContactId() {
        return department.getDeptId();
    }

    @Override
    public String getDisplayName() {
        return department.getName();
    }

    @Override
    public String getRealName() {
        return department.getName();
    }

    @Override
    public String getNickName() {
        return department.getName();
    }

    @Override
    public int getContactType() {
        return 7;
    }

    public Department getDepartment() {
        return department;
    }

    public boolean isMyDep() {
        return isMyDep;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a DepartmentContact.
        // Two instances with the same deptId, both null included, are equal, and hashCode hashes
        // that same id to stay consistent.
        if (o == null || getClass() != o.getClass()) return false;
        DepartmentContact that = (DepartmentContact) o;
        return Objects.equals(department.getDeptId(), that.department.getDeptId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(department.getDeptId());
    }
}
