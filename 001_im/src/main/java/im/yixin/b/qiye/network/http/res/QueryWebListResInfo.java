/*
 * Holds the two string lists the server returns for web view use, typed as ArrayList rather than
 * List.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询webview使用的白名单列表和业务名单列表
 */

public class QueryWebListResInfo implements Serializable {
    /**
     * Fixed serialVersionUID; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 8124850978571878644L;
    private ArrayList<String> alist;
    private ArrayList<String> blist;

    public ArrayList<String> getAlist() {
        return alist;
    }

    public ArrayList<String> getBlist() {
        return blist;
    }

    public void setAlist(ArrayList<String> alist) {
        this.alist = alist;
    }

    public void setBlist(ArrayList<String> blist) {
        this.blist = blist;
    }
}
