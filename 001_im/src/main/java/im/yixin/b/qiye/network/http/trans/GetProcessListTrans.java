/*
 * Describes one HTTPS transaction, command 773, whose constructor records a start time, an end
 * time and a work-time flag. encode turns the inherited request data into JSON, and decode parses
 * the reply into ProcessList instances read from the "list" key. The three constructor values are
 * not put into the request data here; they are only read back through the getters.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.attendance.model.ProcessList;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

/**
 *
 * @Description: 获取审批流列表
 */
public class GetProcessListTrans extends FNHttpsTrans {

    private long startTime;
    private long endTime;
    private boolean isWorkTime;

    public GetProcessListTrans(long startTime, long endTime, boolean isWorkTime) {
        super(2000, 2169);
        this.startTime = startTime;
        this.endTime = endTime;
        this.isWorkTime = isWorkTime;
    }

    @Override
    public int getCmd() {
        return 773;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String content) throws AppAuthException {
        return buildJsonToContactObj(content, ProcessList.class, "list");
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isWorkTime() {
        return isWorkTime;
    }
}
