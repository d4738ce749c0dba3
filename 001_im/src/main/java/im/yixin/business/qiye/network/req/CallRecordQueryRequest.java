/*
 * Carries the call ids and the year-month string for a call-record query, as plain Serializable
 * fields with getters and setters.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;
import java.util.List;

public class CallRecordQueryRequest implements Serializable{
    private List<String> callIds; // 会话id
    private String yearMonth; // 查询最近一个月的时间范围

    public List<String> getCallIds() {
        return callIds;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setCallIds(List<String> callIds) {
        this.callIds = callIds;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
