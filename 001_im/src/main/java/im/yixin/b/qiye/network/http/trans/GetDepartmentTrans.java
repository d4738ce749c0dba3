/*
 * Command-444 transaction that serializes a department request and decodes the reply into
 * GetDepartmentResInfo. It also holds a set of Department objects, which copyCacheData merges in
 * from an earlier transaction of the same class.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.req.GetDepartmentReqInfo;
import im.yixin.b.qiye.network.http.res.GetDepartmentResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;
import java.util.HashSet;

public class GetDepartmentTrans extends FNHttpsTrans
{
    /**
     * Public and mutable. Duplicate entries collapse according to Department's equals and
     * hashCode.
     */
    public HashSet<Department> cachedDepartments = new HashSet<Department>();
    
    public GetDepartmentTrans(GetDepartmentReqInfo data) {
        super(2000, 2118);
        this.setReqData(data);
    }
    
    /**
     * Variant without request data, which must then come from setReqData.
     */
    public GetDepartmentTrans() {
        super(2000, 2118);
    }

    @Override
    public int getCmd() {
        return 444;
    }

    @Override
    public Object decode(String jsonRet) throws AppAuthException {
        return buildJsonToContactObj(jsonRet, GetDepartmentResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    /**
     * Adds to the set rather than replacing it, so departments already held here stay. An argument
     * that is not a GetDepartmentTrans changes nothing.
     */
    @Override
    public void copyCacheData(FNHttpsTrans trans) {
        if (trans instanceof GetDepartmentTrans) {
            GetDepartmentTrans cache = (GetDepartmentTrans)trans;
            cachedDepartments.addAll(cache.cachedDepartments);
        }
    }
}
