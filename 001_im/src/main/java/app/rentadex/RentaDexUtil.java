/*
 * Links single requests to BgExecuter. saveAndStart stores a request's BgRecord and starts
 * polling, and handleResult uses a response to decide whether the record is kept for retry,
 * stored, or dropped.
 */
package app.rentadex;

import im.yixin.b.qiye.model.dao.table.BgRecodeTableHelper;
import im.yixin.b.qiye.network.http.code.AppHttpResCode;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

/**
 * Http请求后台重发 公用方法
 * 
 */
public class RentaDexUtil {
    /**
     * 保存记录并启动执行器
     * @param trans 请求
     */
    public static void saveAndStart(HttpTrans trans) {
        BgRecodeTableHelper helper = new BgRecodeTableHelper();
        helper.addSingleRecord(trans.bgReq());
        BgExecuter.getInstance().start();
    }
    
    /**
     * 处理后台请求的结果，返回该请求是否已结束
     * @param trans 请求
     */
    public static boolean handleResult(HttpTrans trans){
        // An unstored record with no sends left has no table row to touch, so it is finished as
        // is.
        if(trans.bgReq().getId()<0&&trans.bgReq().getTotalTimes() == 0){
            //do nothing;
            return true;
        }else{
            BgRecodeTableHelper helper = new BgRecodeTableHelper();
            // Success or a non-local error deletes the record and returns true. A local error with
            // no sends left sets the timeout result, deletes, and returns true. Other local errors
            // return false, storing the record first if it has no id yet.
            if (!trans.isSuccess() && AppHttpResCode.isLocalDefaultError(trans.getResCode())) {
                if (trans.bgReq().getTotalTimes() == 0) {
                    trans.setResCode(-107);
                    trans.setResMsg("access timeout，cmd:" + trans.getCmd());
                    helper.deleteSingleRecord(trans.bgReq());
                    return true;
                } else if (trans.bgReq().getId() < 0) {//入库
                    saveAndStart(trans);
                }
            }else{
                helper.deleteSingleRecord(trans.bgReq());
                return true;
            }
        }
        return false;
    }
    
}
