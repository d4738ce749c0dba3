/*
 * Carries the scope type, scope value and role type that PermissionMetaData keeps per entry, but
 * without IDs, times or defaults, so every field starts at zero or null.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import java.io.Serializable;

public class ScopePair implements Serializable {
    int scopeType;
    String scopeValue;
    int roleType;

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public void setScopeValue(String scopeValue) {
        this.scopeValue = scopeValue;
    }

    public int getScopeType() {
        return scopeType;
    }

    public String getScopeValue() {
        return scopeValue;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
