/*
 * Reply bean holding a list of the nested User entries, each with a numeric id and three strings;
 * the outer list is null until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a special answer rule: its members.
 */
public class GetSpecialRulesDetailResInfo implements Serializable {
    private List<User> list;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public static class User implements Serializable {
        /**
         * id is a primitive long that reads as 0 when unset, while contactId, bindMobile and type
         * are strings that stay null; type here is a String, not an int code as in several request
         * beans.
         */
        private long id;
        private String contactId;
        private String bindMobile;
        private String type;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
