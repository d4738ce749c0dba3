/*
 * Records a finished upload on the server. Callers fill the nested ReqInfo with a file name, a
 * size in bytes and a URL, and the constructor stores it as request data. encode serializes it to
 * JSON, and decode expects only a NoResInfo from the checked builder.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 上传文件记录
 */
public class NosUploadRecordTrans extends FNHttpsTrans {
    
    public NosUploadRecordTrans(ReqInfo reqInfo) {
        super(2000, 2172);
        this.setReqData(reqInfo);
    }
    
    @Override
    public int getCmd() {
        return 907;
    }
    
    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }
    
    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(this.getReqData());
    }
    
    @Override
    public Object decode(String info) throws AppAuthException {
        return buildJsonToContactObj(info, NoResInfo.class);
    }
    
    /**
     * Serializable holder for the upload record. Its three properties start unset (null, 0, null)
     * until their setters run, and nothing here checks them before encode.
     */
    public static class ReqInfo implements Serializable {
        private static final long serialVersionUID = -6305556850921885556L;
        
        private String fileName;
        /**
         * The byte count is a long, so sizes above Integer.MAX_VALUE (2147483647 bytes) fit
         * without overflow.
         */
        private long fileSizeByte;
        private String fileUrl;
        
        public String getFileName() {
            return fileName;
        }
        
        public long getFileSizeByte() {
            return fileSizeByte;
        }
        
        public String getFileUrl() {
            return fileUrl;
        }
        
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
        
        public void setFileSizeByte(long fileSizeByte) {
            this.fileSizeByte = fileSizeByte;
        }
        
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
