package im.yixin.b.qiye.network.http.req;

import im.yixin.b.qiye.module.favor.model.FavorModel;

import java.util.ArrayList;

/**
 * Request body of adding favourites: the list of favourites.
 */
public class AddFavorReqInfo extends ArrayList<FavorModel> {
}
