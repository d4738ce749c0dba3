package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

/**
 * Multi-item news message: the list of its items.
 */
public class BizNewsMultiInfo implements Serializable {
    private List<ItemInfo> infos;

    public List<ItemInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<ItemInfo> infos) {
        this.infos = infos;
    }
}
