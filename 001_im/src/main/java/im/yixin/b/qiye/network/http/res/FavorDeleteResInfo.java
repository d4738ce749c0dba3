package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a favourites delete: the ids deleted.
 */
public class FavorDeleteResInfo implements Serializable {
    private Long[] list;

    public Long[] getList() {
        return list;
    }

    public void setList(Long[] list) {
        this.list = list;
    }
}
