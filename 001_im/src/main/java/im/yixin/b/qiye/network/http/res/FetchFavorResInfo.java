/*
 * Favorites fetch result, holding a list of FavorModel entries and a timestamp that comes with
 * them.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.b.qiye.module.favor.model.FavorModel;

import java.io.Serializable;
import java.util.List;

public class FetchFavorResInfo implements Serializable {

    /**
     * fastjson maps the JSON key "list" onto this field, so the property name favors does not
     * appear in the JSON.
     */
    @JSONField(name = "list")
    private List<FavorModel> favors;
    /**
     * Plain long, 0 when the response does not set it.
     */
    private long timetag;

    public List<FavorModel> getFavors() {
        return favors;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setFavors(List<FavorModel> favors) {
        this.favors = favors;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
