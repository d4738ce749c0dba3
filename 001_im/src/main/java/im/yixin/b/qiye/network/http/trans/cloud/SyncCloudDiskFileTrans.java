/*
 * Requests a group's disk file list, passing a limit and a time as strings. decode then parses the
 * JSON reply itself into a SyncTeamDiskFileResInfo that holds a total and a list of file entries.
 */
package im.yixin.b.qiye.network.http.trans.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.team.SyncTeamDiskFileResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncCloudDiskFileTrans extends FNHttpsTrans {

    public SyncCloudDiskFileTrans(long groupId, int limit, long time) {
        super(2000, 2294);
        HashMap<String, String> data = new HashMap<>();
        data.put("groupId", String.valueOf(groupId));
        data.put("limit", String.valueOf(limit));
        data.put("time", String.valueOf(time));
        setReqData(data);
    }

    @Override
    public int getCmd() {
        return 969;
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        // decode sets the response code and message first, and both of its paths then store a
        // SyncTeamDiskFileResInfo, so getResData is non-null once parsing succeeds.
        JSONObject jObj = (JSONObject) JSON.parse(result);
        int code = jObj.getIntValue("code");
        String msg = jObj.getString("msg");
        setResCode(code);
        setResMsg(msg);
        SyncTeamDiskFileResInfo resp = new SyncTeamDiskFileResInfo();
        JSONObject result0 = jObj.getJSONObject("result");
        // A missing result object yields an empty response, with a total of 0 and an empty list,
        // rather than null fields.
        if(result0 == null) {
            resp.total = 0;
            resp.dataList = new ArrayList<>();
            setResData(resp);
            return result;
        }
        // The total is taken from the server as is and is not recomputed from the list's size.
        resp.total = result0.getIntValue("total");
        resp.dataList = JSON.parseArray(result0.getJSONArray("dataList").toJSONString(), SyncTeamDiskFileResInfo.TeamCreateFileResInfo.class);
        setResData(resp);
        return result;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
}
