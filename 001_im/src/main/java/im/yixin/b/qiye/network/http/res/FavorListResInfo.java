/*
 * Holds the FavorModel list of the reply; the getter hands back the same list object the setter
 * received, so changes to it are seen by every holder.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.favor.model.FavorModel;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of a favourites fetch.
 */
public class FavorListResInfo implements Serializable {
    private List<FavorModel> favors;

    public List<FavorModel> getFavors() {
        return favors;
    }

    public void setFavors(List<FavorModel> favors) {
        this.favors = favors;
    }
}
