package im.yixin.b.qiye.model.dao.db;

/**
 * The app's two databases: BASE is shared by all accounts, FL belongs to the signed-in account.
 */
public enum DB {
    BASE("base_enc.db", false),
    FL("fl_enc.db", true);

    public final TDatabase tDb;

    public final boolean isAccountDir;

    DB(String name, boolean isAccountDir) {
        this.tDb = new TDatabase(name);
        this.isAccountDir = isAccountDir;
    }
}
