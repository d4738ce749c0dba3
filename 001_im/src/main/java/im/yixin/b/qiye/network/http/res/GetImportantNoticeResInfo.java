/*
 * One result of important notices: the notice list, a count and an izSender flag. count is stored
 * on its own and is never derived from the list's size here.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.work.importantnotice.Notice;

import java.io.Serializable;
import java.util.List;

public class GetImportantNoticeResInfo implements Serializable {

    private int count;
    /**
     * Exposed through isIzSender and setIzSender. Defaults to false.
     */
    private boolean izSender;
    private List<Notice> list;      // 重要通知数据

    public int getCount() {
        return count;
    }

    public List<Notice> getList() {
        return list;
    }

    public boolean isIzSender() {
        return izSender;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIzSender(boolean izSender) {
        this.izSender = izSender;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }

}
