/*
 * Holds a card entry's view type and sort order; compareTo sorts entries by ascending order, so an
 * entry with order 1 comes before one with order 3.
 */
package im.yixin.b.qiye.module.contact.card;

/**
 * 名片基础类
 */
public class BaseViewEntry implements Comparable<BaseViewEntry> {

    /**
     * 排序用的顺序值
     */
    protected int order;
    protected int viewTpe;

    public BaseViewEntry(){

    }

    public BaseViewEntry(int viewTpe,int order) {
        this.viewTpe = viewTpe;
        this.order = order;
    }

    @Override
    public int compareTo(BaseViewEntry other) {
        return this.getOrder() - other.getOrder();
    }

    public int getOrder() {
        return order;
    }

    public int getViewTpe() {
        return viewTpe;
    }
}
