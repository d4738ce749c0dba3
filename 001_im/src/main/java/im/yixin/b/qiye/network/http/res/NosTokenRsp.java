/*
 * Wraps the list of upload tokens returned by the server; each TokenRsp gives the object name,
 * token, bucket and expiry value for one upload target.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class NosTokenRsp implements Serializable {

    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2887586929382575439L;

    private List<TokenRsp> result;

    public List<TokenRsp> getResult() {
        return result;
    }

    public void setResult(List<TokenRsp> result) {
        this.result = result;
    }

    /**
     * Declares no serialVersionUID of its own, so Java computes a default one from the class
     * shape, and adding or removing members changes it.
     */
    public static class TokenRsp implements Serializable {
        private String objectName;
        private String token;
        private String bucket;
        private long expirAt;

        public String getBucket() {
            return bucket;
        }

        public long getExpirAt() {
            return expirAt;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getToken() {
            return token;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setExpirAt(long expirAt) {
            this.expirAt = expirAt;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
