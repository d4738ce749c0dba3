/*
 * Wraps an encrypted WCDB database, opened with a key from PluginInfo, together with registered
 * SQLTable objects whose onUpgrade hooks run in one transaction. setDir and setName must be called
 * first, because openOrCreate returns null if either is empty. openOrCreate opens the database and
 * enables WAL, migrates a legacy plaintext file, then upgrades to DBConfig.DB_VERSION. If the
 * stored version still differs after the upgrade, it resets the version to 0 and runs every table
 * upgrade again.
 */
package im.yixin.b.qiye.model.dao.db;

import android.text.TextUtils;

import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.config.PluginInfo;

import app.exception.AppTimeoutException;

import im.yixin.b.qiye.model.dao.table.SQLTable;

import java.io.File;
import java.util.ArrayList;

import app.log.LogHelper;

public class TDatabase {
    public SQLiteDatabase db;

    private String dir;

    private String name;

    public ArrayList<SQLTable> tableMap = new ArrayList<>();

    public TDatabase(String name) {
        this.name = name;
    }

    /**
     * Each table gets the same old and new version. The version is written only if every onUpgrade
     * call returns, because endTransaction without setTransactionSuccessful rolls the whole batch
     * back.
     */
    private void _upgrade() {
        if (this.db == null || !this.db.isOpen()) {
            LogHelper.info("db", "db is null or not opened");
            return;
        }
        int oldVersion = this.db.getVersion();
        int newVersion = DBConfig.DB_VERSION;
        this.db.beginTransaction();
        try {
            for (SQLTable table : this.tableMap) {
                LogHelper.logBaseDebug("start upgrade table " + table.getName());
                table.onUpgrade(this.db, oldVersion, newVersion);
            }
            this.db.setVersion(newVersion);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    // Copies an unencrypted legacy database into the open encrypted one, then removes the old file.
    private void encryptOldDb(File file) {
        if (file.exists()) {
            // KEY '' attaches the file without encryption, and the path is escaped as an SQL
            // string literal.
            db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(file.getPath())));
            int newVersion;
            try {
                export("SELECT sqlcipher_export('main', 'old');");
                // The legacy version must be read before the detach, since the "old" schema no
                // longer exists afterwards.
                newVersion = (int) DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);
            } finally {
                db.execSQL("DETACH DATABASE old;");
            }
            // Carrying the version over means a legacy file at version 3 with DB_VERSION 5 gets
            // onUpgrade(3, 5) in openOrCreate.
            db.setVersion(newVersion);
            // Removing the file makes later opens skip the migration, because of the exists check.
            file.delete();
        }
    }

    public synchronized void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
            // Clearing the field makes the next openOrCreate reopen the database.
            db = null;
        }
    }

    // Exports the encrypted database as a plaintext copy at the given path.
    public void decryptDb(String path) {
        File plainDatabaseFile = new File(path);
        if (plainDatabaseFile.exists()) {
            // The old copy is removed so the export fills a new, empty plaintext database.
            plainDatabaseFile.delete();
        }
        db.execSQL(String.format("ATTACH DATABASE %s AS plaintext KEY '';", DatabaseUtils.sqlEscapeString(path)));
        try {
            export("SELECT sqlcipher_export('plaintext', 'main');");
        } finally {
            db.execSQL("DETACH DATABASE plaintext;");
        }
    }

    /** Runs one sqlcipher_export in a transaction, ended even when the export throws. */
    private void export(String sql) {
        db.beginTransaction();
        try {
            DatabaseUtils.stringForQuery(db, sql, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public String getDir() {
        return this.dir;
    }

    public String getName() {
        return this.name;
    }

    /**
     * fl selects whether the legacy path checked is fl.db or base.db.
     */
    public final synchronized SQLiteDatabase openOrCreate(boolean fl) {
        if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.dir)) {
            return null;
        }
        if (this.db == null || !this.db.isOpen()) {
            this.db = SQLiteDatabase.openOrCreateDatabase(this.dir, PluginInfo.getKeyPrefix().getBytes(), null, null);
            if (this.db.enableWriteAheadLogging()) {
                LogHelper.info("-->>open db", "db open wal mode success");
            } else {
                LogHelper.info("-->>open db", "db open wal mode fail");
            }
        }
        // This runs on every call, even when the database was already open.
        encryptOldDb(new File(DBConfig.getDbPath(fl ? "fl.db" : "base.db", fl)));
        try {
            upgradeDatabase();
        } catch (AppTimeoutException e) {
            // Version 0 makes every table run onUpgrade with oldVersion 0.
            this.db.setVersion(0);
            _upgrade();
        }
        return this.db;
    }

    public void registTable(SQLTable table) {
        this.tableMap.add(table);
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void upgradeDatabase() throws AppTimeoutException {
        _upgrade();
        int fversion = DBConfig.DB_VERSION;
        // A closed or missing database counts as a failed upgrade.
        if (this.db == null || this.db.getVersion() != fversion) {
            throw new AppTimeoutException("Database upgrade failed!");
        }
    }
}
