/*
 * Holds two lists of enterprise rule levels returned by the server, one for groups and one for
 * search.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * 企业内规则返回
 */

public class RuleListResp implements Serializable {
    /**
     * Lists of boxed Integer, so entries can be null. Both lists are null until set.
     */
    private List<Integer> groupRuleLevels;
    private List<Integer> searchRuleLevels;

    public List<Integer> getGroupRuleLevels() {
        return groupRuleLevels;
    }

    public List<Integer> getSearchRuleLevels() {
        return searchRuleLevels;
    }

    public void setGroupRuleLevels(List<Integer> groupRuleLevels) {
        this.groupRuleLevels = groupRuleLevels;
    }

    public void setSearchRuleLevels(List<Integer> searchRuleLevels) {
        this.searchRuleLevels = searchRuleLevels;
    }
}
