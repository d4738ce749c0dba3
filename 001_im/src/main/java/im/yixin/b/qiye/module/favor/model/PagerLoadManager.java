/*
 * Pages favorites out of the local table into one growing list. The create time of the last row
 * loaded is kept as the cursor for the next query, and clear resets both the cursor and the list.
 */
package im.yixin.b.qiye.module.favor.model;

import im.yixin.b.qiye.model.dao.table.FavorTableHelper;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class PagerLoadManager {


    public static PagerLoadManager getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        static PagerLoadManager instance = new PagerLoadManager();
    }

    private static final int NUMBER_EACH_PAGE = 20;

    /**
     * Cursor passed to FavorTableHelper.query; it is 0 before the first page and again after
     * clear.
     */
    private long curFavorCreateTime = 0;
    private static final String TAG = "PagerLoadManager";

    private PagerLoadManager(){
    }


    public boolean load (){
        return load(NUMBER_EACH_PAGE);

    }

    /**
     * Each non-empty page is appended to mFavorData and moves the cursor to the last row's create
     * time. The method returns true only when the query gave no rows, meaning the end was reached,
     * so a full page returns false.
     */
    public boolean load(int number){
        List<FavorModel> favorList = FavorTableHelper.query(curFavorCreateTime, number);
        boolean atEnd = true;
        if (favorList != null && favorList.size() > 0) {
            atEnd = false;
            curFavorCreateTime = favorList.get(favorList.size() -1).getCreateTime();
            LogHelper.debug(TAG , "curFavorCreateTime = " +curFavorCreateTime);
            mFavorData.addAll(favorList);
        }
        return atEnd ;
    }

    public void clear(){
        curFavorCreateTime = 0;
        mFavorData.clear();
    }

    /**
     * Returns the live list, so later loads and clear change what callers hold.
     */
    public List<FavorModel> getData(){
        return mFavorData;
    }

    /**
     * Resets the cursor and list, then loads a first page of 20; the end-of-data flag from that
     * load is discarded.
     */
    public void reload(){
        clear();
        load();
    }

    private List<FavorModel> mFavorData = new ArrayList<FavorModel>();
}
