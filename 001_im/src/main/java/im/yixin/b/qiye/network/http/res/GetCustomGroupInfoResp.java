/*
 * Carries the custom group's department ids as one string. Nothing here splits or parses it.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 返回自定义联系人组
 */

public class GetCustomGroupInfoResp implements Serializable {

    private String departmentIds;//部门ID列表

    public String getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(String departmentIds) {
        this.departmentIds = departmentIds;
    }
}
