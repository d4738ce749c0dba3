/*
 * Builds and sends the work-tab HTTP requests: application lists, attendance punches and records,
 * field-work punches, notices, process lists and per-user application groups. Each public method
 * fills a request object or trans with its arguments, may set the trans's pre-do flag to false,
 * and passes it to send. send hands the trans to FNHttpClient. Each method returns the trans
 * rather than the HttpTask, so callers follow the request through the trans object they get back.
 */
package im.yixin.b.qiye.network.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.attendance.model.LocationWrapper;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchParams;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchParamsUser;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.model.AppGroupItem;
import im.yixin.b.qiye.network.http.req.AttendanceListReqInfo;
import im.yixin.b.qiye.network.http.req.DoPunchReqInfo;
import im.yixin.b.qiye.network.http.req.GetAppListReqInfo;
import im.yixin.b.qiye.network.http.req.GetImportantNoticeInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.AddOrUpdateAppTrans;
import im.yixin.b.qiye.network.http.trans.AttendanceListTrans;
import im.yixin.b.qiye.network.http.trans.DoOuttingPunchTrans;
import im.yixin.b.qiye.network.http.trans.DoPunchTrans;
import im.yixin.b.qiye.network.http.trans.GetAllAppListTrans;
import im.yixin.b.qiye.network.http.trans.GetAppListTrans;
import im.yixin.b.qiye.network.http.trans.GetImportantNoticeTrans;
import im.yixin.b.qiye.network.http.trans.GetProcessListTrans;
import im.yixin.b.qiye.network.http.trans.GetShunyuAppStTrans;
import im.yixin.b.qiye.network.http.trans.GetUserAppGroupTrans;
import im.yixin.b.qiye.network.http.trans.OuttingQueryRecordsTrans;
import im.yixin.b.qiye.network.http.trans.PunchDetailTrans;
import im.yixin.b.qiye.network.http.trans.SaveUserAppGroupTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkHttpClient {

    /**
     * 获取应用列表
     */
    public static HttpTrans getAppList(String userId){
        // Writes 2 to the shared static AppHelper.requestAppStatus before the request is sent, so
        // any code reading that field sees the new value as soon as this method returns, not when
        // the response arrives.
        AppHelper.requestAppStatus = 2;
        GetAppListReqInfo reqInfo = new GetAppListReqInfo();
        reqInfo.setUserId(userId);
        GetAppListTrans trans = new GetAppListTrans(reqInfo);
        send(trans);

        return trans;
    }

    /**
     * Same as the one-argument overload, and also sets the position on the request. The parameter
     * keeps its spelling "positon".
     */
    public static HttpTrans getAppList(String userId, int positon){
        AppHelper.requestAppStatus = 2;
        GetAppListReqInfo reqInfo = new GetAppListReqInfo();
        reqInfo.setPosition(positon);
        reqInfo.setUserId(userId);
        GetAppListTrans trans = new GetAppListTrans(reqInfo);
        send(trans);

        return trans;
    }

    /** 添加或更新应用 */
    public static final HttpTrans addOrUpdateApp(String reqData){
        AddOrUpdateAppTrans trans = new AddOrUpdateAppTrans();
        trans.setReqData(reqData);
        // Unlike getAppList, getImportantNotice, getUserAppGroupSet and saveUserAppGroupSet, which
        // leave the trans's own default, this method sets the pre-do flag to false.
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 考勤结果 */
    public static final HttpTrans attendanceList(){
        AttendanceListReqInfo reqInfo = new AttendanceListReqInfo();
        // Start and end time are both fixed at 0L; the method takes no range from the caller.
        reqInfo.setStartTime(0L);
        reqInfo.setEndTime(0L);
        AttendanceListTrans trans = new AttendanceListTrans(reqInfo);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 外勤打卡 + 指定对象 + 图片*/
    public static final HttpTrans doOuttingPunch(double lat, double lng, String address, String remark, String image, List<String> userIds){
        OuttingPunchParams reqInfo = new OuttingPunchParams();
        // The fourth LocationWrapper argument is always null here; only the coordinates and the
        // address come from the caller.
        LocationWrapper attendanceRecord = new LocationWrapper(lat, lng, address, null);
        reqInfo.setAttendanceRecord(attendanceRecord);
        reqInfo.setRemark(remark);

        // The image list is never null. It holds the single image, or it is empty when image is
        // null or "".
        List<String> imgs = new ArrayList<String>(1);
        if(!TextUtils.isEmpty(image)){
            imgs.add(image);
        }
        reqInfo.setImages(imgs);

        // The report-user list is never null. A null or empty userIds gives an empty list.
        List<OuttingPunchParamsUser> users = new ArrayList<OuttingPunchParamsUser>(2);
        if(userIds != null && userIds.size() > 0){
            for(String userid : userIds){
                // Each id is parsed as a long. An id that fails to parse is logged and skipped, so
                // ["12", "abc"] yields one user with id 12 and the punch still goes out.
                try{
                    OuttingPunchParamsUser user = new OuttingPunchParamsUser();
                    user.setId(Long.parseLong(userid));
                    users.add(user);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        reqInfo.setReportUsers(users);

        DoOuttingPunchTrans trans = new DoOuttingPunchTrans(reqInfo);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 打卡 */
    public static final HttpTrans doPunch(String address, float lng,float lat,String device, String deviceId, String network, String networkAddress, String networkName, AttendanceActivity.PunchType punchStatus){
        // Note the parameter order: lng comes before lat, the reverse of doOuttingPunch. Each
        // value goes to its own setter, so callers must match this order.
        DoPunchReqInfo reqInfo = new DoPunchReqInfo();
        reqInfo.setAddress(address);
        reqInfo.setLat(lat);
        reqInfo.setLng(lng);
        reqInfo.setDevice(device);
        reqInfo.setDeviceId(deviceId);
        reqInfo.setNetwork(network);
        reqInfo.setNetworkAddress(networkAddress);
        reqInfo.setNetworkName(networkName);
        // punchStatus is set directly on the field, with no setter, and is carried on the request
        // info that the trans is built from.
        reqInfo.punchStatus = punchStatus;
        DoPunchTrans trans = new DoPunchTrans(reqInfo);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 获取全部列表 */
    public static final HttpTrans getAllAppList(){
        GetAllAppListTrans trans = new GetAllAppListTrans();
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /** 获取公告通告 */
    public static HttpTrans getImportantNotice(String uid){
        GetImportantNoticeInfo reqInfo = new GetImportantNoticeInfo();
        reqInfo.setUid(uid);
        GetImportantNoticeTrans trans = new GetImportantNoticeTrans(reqInfo);
        send(trans);
        return trans;
    }

    public static final HttpTrans getProcessList(long startTime,long endTime, boolean requestType){
        // The time range and requestType go straight into the trans constructor. No request-info
        // object is built here.
        GetProcessListTrans trans = new GetProcessListTrans(startTime, endTime, requestType);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 获取应用St */
    public static final HttpTrans getShunyuAppSt(String appId, String appUrl, String stUrl){
        // Only appId goes into the request body, which fastjson writes as an object such as
        // {"appId":"a1"}. appUrl and stUrl are kept on the trans itself and are not part of the
        // body.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        GetShunyuAppStTrans trans = new GetShunyuAppStTrans();
        trans.setAppId(appId);
        trans.setAppUrl(appUrl);
        trans.setStUrl(stUrl);
        trans.setReqData(JSON.toJSONString(map));
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    /** 获取用户配置应用列表 */
    public static final HttpTrans getUserAppGroupSet() {
        GetUserAppGroupTrans trans = new GetUserAppGroupTrans();
        send(trans);
        return trans;
    }

    /** 考勤记录详情 */
    public static final HttpTrans punchDetail(){
        PunchDetailTrans trans = new PunchDetailTrans();
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /** 外勤记录 */
    public static final HttpTrans queryOuttingRecords(){
        OuttingQueryRecordsTrans trans = new OuttingQueryRecordsTrans();
        trans.setPreDo(false);
        send(trans);
        return trans;
    }

    /** 添加用户配置应用 */
    public static final HttpTrans saveUserAppGroupSet(List<AppGroupItem> appGroupSet) {
        SaveUserAppGroupTrans.ReqParams reqParams = new SaveUserAppGroupTrans.ReqParams();
        // The whole group list is serialised to one JSON string and stored as a single string
        // parameter, not as a nested object.
        reqParams.setAppGroupSet(JSON.toJSONString(appGroupSet));
        SaveUserAppGroupTrans trans = new SaveUserAppGroupTrans(reqParams);
        send(trans);
        return trans;
    }

    // 统一发送接口
    public static HttpTask send(FNHttpsTrans trans) {
        // Every builder in this class funnels through here. The HttpTask from FNHttpClient is
        // returned to direct callers of send, but the builders drop it.
        return FNHttpClient.send(trans);
    }
}
