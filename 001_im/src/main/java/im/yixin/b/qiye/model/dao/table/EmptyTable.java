/*
 * Defines a table named "EmptyTable" with only a VARCHAR primary key column id. onUpgrade leaves
 * it unchanged.
 */
package im.yixin.b.qiye.model.dao.table;

import com.tencent.wcdb.database.SQLiteDatabase;

public class EmptyTable extends SQLTable{

    @Override
    public String getName() {
        return "EmptyTable";
    }

    @Override
    public String createTable() {
        return new StringBuffer().append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append("id").append(" VARCHAR PRIMARY KEY").append(")")
                .toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
