/*
 * Defines the SQLite table that stores app-aide entries and turns an IM message plus its
 * AppAideInfo into ContentValues for insertion. Each entry is one row, keyed by the message uuid.
 * createTable builds the DDL from the Columns names and getName supplies the table name. onUpgrade
 * creates the table only when the old schema version is 0 or 1. The form list is stored as a JSON
 * array string, which AppAideTableHelper parses back when it reads rows.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.network.http.res.AppAideInfo;

import java.util.List;

import app.log.LogHelper;

public class AppAideTable extends SQLTable {
    public static  final String TABLE_NAME = "app_aide_msg";

    public static  String[] createIDs() {
        return new String[]{};
    }

    /**
     * 将 forms 转换为 JSON 字符串
     * @param forms
     * @return
     */
    public static String formsToString(List<String> forms) {
        // Serializes the list with fastjson, so an empty list becomes "[]". The stored string is
        // later matched with LIKE during search and parsed back on read.
        return JSON.toJSONString(forms);
    }

    /**
     * 将对象转换为可插入数据库的 ContentValues 对象
     * @param appAide
     * @return
     */
    public static ContentValues getAppAideBeanValues(IMMessage message, AppAideInfo appAide) {
        // When either argument is null the method returns empty ContentValues, not null, so
        // callers always get an object to pass to the provider.
        ContentValues values = new ContentValues();
        if (appAide != null && message != null) {
            // msgId and time come from the message, not from appAide. msgId is the primary key, so
            // it alone identifies the row.
            values.put(Columns.MSGID, message.getUuid());
            values.put(Columns.TIME, message.getTime());
            values.put(Columns.APPID, appAide.getAppId());
            values.put(Columns.APP_NAME, appAide.getTitle());
            values.put(Columns.HEAD_TITLE, appAide.getHeadTitle());
            values.put(Columns.IMG, appAide.getImg());
            values.put(Columns.CONTENT, appAide.getContent());
            values.put(Columns.URL, appAide.getMobileUrl());
            values.put(Columns.FORM, formsToString(appAide.getForm()));
        }
        return values;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        // time is declared LONG, which SQLite gives numeric affinity. extra is never filled by
        // getAppAideBeanValues.
        return new StringBuffer()
            .append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
            .append(Columns.MSGID).append(" VARCHAR PRIMARY KEY,")
            .append(Columns.APPID).append(" VARCHAR,")
            .append(Columns.APP_NAME).append(" VARCHAR,")
            .append(Columns.HEAD_TITLE).append(" VARCHAR,")
            .append(Columns.IMG).append(" VARCHAR,")
            .append(Columns.CONTENT).append(" VARCHAR,")
            .append(Columns.URL).append(" VARCHAR,")
            .append(Columns.FORM).append(" VARCHAR,")
            .append(Columns.TIME).append(" LONG,")
            .append(Columns.EXTRA).append(" VARCHAR )")
            .toString();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("appadietable::onupgrade ==" + oldVersion);
        // IF NOT EXISTS makes a repeat run harmless. Upgrades from any other old version leave
        // this table untouched here.
        if (oldVersion == 0 || oldVersion == 1){
            database.execSQL(createTable());
        }

    }

    public static final class Columns extends SQLTable.BaseColumns {
        public static final String APPID = "appId";
        public static final String APP_NAME = "appName";
        public static final String HEAD_TITLE = "headTitle";
        public static final String IMG = "img";
        public static final String CONTENT = "content";
        public static final String URL = "url";
        public static final String FORM = "form";
        public static final String MSGID= "msgId";
        public static final String TIME= "time";
        public static final String EXTRA= "extra";
    }

    public static void reInsertAppAideData(SQLiteDatabase database,int oldVersion,int newVersion){
    }

}
