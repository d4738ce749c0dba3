package app.limit;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the senior (limited-contact) list: the users whose contact is limited.
 */
public class SeniorListResInfo implements Serializable {
    private List<LimitUser> users;

    public List<LimitUser> getUsers() {
        return users;
    }

    public void setUsers(List<LimitUser> users) {
        this.users = users;
    }
}
