package im.yixin.b.qiye.model.dao;

/**
 * The result of one batch step: a row id, a row count or a cursor.
 */
public class DBResulte {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
