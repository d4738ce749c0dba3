/*
 * Holds a response made of a list of rules, each with a description, a member count and an int
 * value. All values are stored and returned by plain accessors with no checks or conversion.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class GetSpecialRulesSettingResInfo implements Serializable {

    /**
     * A non-static inner class, so creating a rule needs an enclosing
     * GetSpecialRulesSettingResInfo instance.
     */
    public class SpecialRule implements Serializable {
        private String description;

        private int memberCount;

        private int value;

        public String getDescription() {
            return description;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getValue() {
            return value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Null until setRuleList is called. The getter returns this same list, not a copy.
     */
    private List<SpecialRule> ruleList;

    public List<SpecialRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<SpecialRule> ruleList) {
        this.ruleList = ruleList;
    }


}
