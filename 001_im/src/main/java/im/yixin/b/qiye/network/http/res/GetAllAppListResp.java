/*
 * Response model for a user's application list. It holds grouped apps (each CommonAppList carries
 * its own WorkApp list), a map from string keys to string lists, a separate WorkApp list and the
 * ids of apps the user added personally. The outer class only stores and returns these values and
 * sets no defaults, so each getter returns null until its setter runs. A caller walking the groups
 * goes from getCommonAppList to each group's getAppList.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:获取用户应用列表返回结果
 */

public class GetAllAppListResp implements Serializable {

    private List<CommonAppList> commonAppList;
    /**
     * Declared with the concrete HashMap and ArrayList types, so setDataMap accepts only those
     * implementations, not any Map or List.
     */
    private HashMap<String,ArrayList<String>> dataMap;
    private List<WorkApp> msgPassList;
    /**
     * Holds plain id strings, unlike msgPassList, which holds full WorkApp objects.
     */
    private List<String> personalAddAppIds;

    public List<CommonAppList>getCommonAppList() {
        return commonAppList;
    }

    public HashMap<String,ArrayList<String>> getDataMap() {
        return dataMap;
    }

    public List<WorkApp> getMsgPassList() {
        return msgPassList;
    }

    public List<String> getPersonalAddAppIds() {
        return personalAddAppIds;
    }

    public void setCommonAppList(List<CommonAppList>commonAppList) {
        this.commonAppList = commonAppList;
    }

    public void setDataMap(HashMap<String,ArrayList<String>> dataMap) {
        this.dataMap = dataMap;
    }

    public void setMsgPassList(List<WorkApp> msgPassList) {
        this.msgPassList = msgPassList;
    }

    public void setPersonalAddAppIds(List<String> personalAddAppIds) {
        this.personalAddAppIds = personalAddAppIds;
    }

    /**
     * Static nested class, so a group can be created without an enclosing response instance. Each
     * group keeps its own app list and audit fields.
     */
    public static class CommonAppList{
        private String id;
        private String companyId;
        /**
         * A plain int that defaults to 0 when the payload leaves it unset.
         */
        private int state;
        private String appGroupName;
        /**
         * createTime and updateTime are boxed Longs and may be null. Unboxing either into a long
         * without a check throws NullPointerException.
         */
        private Long createTime;
        private String creator;
        private String updator;
        private Long updateTime;
        /**
         * This list stays null until setAppList runs, so iterating it needs a null check.
         */
        private List<WorkApp> appList;

        public String getAppGroupName() {
            return appGroupName;
        }

        public List<WorkApp> getAppList() {
            return appList;
        }

        public String getCompanyId() {
            return companyId;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public String getUpdator() {
            return updator;
        }

        public void setAppGroupName(String appGroupName) {
            this.appGroupName = appGroupName;
        }

        public void setAppList(List<WorkApp> appList) {
            this.appList = appList;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdator(String updator) {
            this.updator = updator;
        }
    }

}
