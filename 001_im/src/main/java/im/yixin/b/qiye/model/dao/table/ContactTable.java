/*
 * Defines the contact table's schema and turns local contacts and server responses into
 * ContentValues rows for it. createTable builds the full table plus a userId index. onUpgrade
 * brings older databases up to that schema, either by running the creation or by adding each later
 * version's columns through a switch whose cases fall into one another. The static builders each
 * write a different set of columns: a full local row, a row that leaves identity and department
 * alone, a server list entry, a minimal cached row and a user status row. Each builder that writes
 * a name also writes its pinyin spellings, and the selections arrays name the columns to read
 * back.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.network.http.res.ContactResInfo;
import im.yixin.b.qiye.network.http.res.UserResInfo;

import pinyin.PinyinHelper;

/**
 * The Columns constants are shared by the SQL, the upgrade steps, the row builders and the
 * projection arrays, so a new column has to be added in each place that is meant to know about it.
 */
public class ContactTable extends SQLTable {
    public static final String TABLE_NAME = "contact";

    /**
     * Holds column names only; SQL types and defaults live in createTable and onUpgrade.
     */
    public static final class Columns extends BaseColumns {
        // 基础字段
        public static final String CONTACTID = "contactId";
        /**
         * Not the primary key: the builders leave it out for empty or "0" ids, and createTable
         * gives it the non-unique index idx_userId.
         */
        public static final String USERID = "userId";
        public static final String EXTRA = "extra";
        public static final String EMAIL = "email";
        /**
         * A separate column from NICK ("nick"); the builders here write NICK only, and nick_name
         * is only created and read back through the projections.
         */
        public static final String NICK_NAME = "nick_name";
        public static final String NAME = "name";
        public static final String NICK = "nick";
        /**
         * Written only by getSimpleContactAllContentValues, which stores the contact's name here
         * instead of in name.
         */
        public static final String NAME2 = "name2";
        public static final String ICON = "icon";
        public static final String STATE = "state"; // 用户状态
        public static final String DEPARTMENTID = "departmentId";

        public static final String POSITION = "position";
        public static final String PHONE = "phone";
        public static final String SIGN = "sign";
        public static final String USERTYPE = "usertype";
        /**
         * Set to 1 by the builders that take a local Contact and to 0 by the ones that take server
         * responses.
         */
        public static final String OPT_TAG = "OPT_TAG";
        /**
         * Filled with System.currentTimeMillis() by the Contact builders, although the column is
         * declared VARCHAR.
         */
        public static final String UPDE_TAG = "UPDE_TAG";
        /**
         * The constant is MOBILE but the column is bindmobile and holds getBindMobile(); the
         * contact's own getMobile() goes into PHONE.
         */
        public static final String MOBILE = "bindmobile";
        public static final String ISMOBILEVISIBLE = "isMobileVisible";
        public static final String ISOFTEN = "isoften"; // 是否最近联系人
        public static final String COUNTRY_CODE = "countryCode"; // 国家码
        public static final String EXTFIELD = "extField";
        public static final String SEX = "sex";
        public static final String IN_BLACKLIST = "inBlackList"; // 在黑名单标记
        public static final String TOP = "top";  // 已置顶标记
        public static final String TOP_TIME = "topTime"; //置顶时间
        public static final String GUID = "guid";
        public static final String PBXUSRID = "pbxUserId";
        public static final String PBXPHONE = "pbxPhone";
        public static final String PBXEXTPHONE = "pbxExtPhone";
        public static final String SORT = "sort";
        public static final String JOBNO = "jobNo";
        public static final String POSITION_FLAG = "positionFlag";
        public static final String SECURITY_LEVEL = "securityLevel";
        /**
         * Declared with no default and written only by getContactInfoContentValues when
         * visibleIgnore is false.
         */
        public static final String VISIBLE = "visible";
        public static final String CREATE_TIME = "createTime";
        public static final String COMPANY_ID = "companyId";
        public static final String TEL = "tel";
        public static final String EXTPHONE = "extPhone";
        public static final String MANAGER_NAME = "managerName";
        public static final String ECPACCOUNT = "ecpaccount";
        public static final String ECP_PHONE_CODE = "ecpPhoneCode";
        public static final String MOBILE1 = "mobile1";
        public static final String MOBILE2 = "mobile2";
        public static final String OFFICEPHONE = "officephone";
        public static final String MOBILEVPN = "mobileVpn";
        public static final String OFFICEVPN = "officeVpn";
        public static final String OFFICEADDR = "officeAddr";
        public static final String ISFRIEND = "isFriend"; // 是否好友
        public static final String USER_COMPANY_ID = "userCompanyId";
        public static final String STAFF_CODE = "staffCode";
        public static final String UPDATE_TIME = "updateTime"; // 更新时间
        public static final String NAME_FULL_SPELL = "nameFullSpell";        // 姓名全拼
        public static final String NAME_SIMPLE_SPELL = "nameSimpleSpell";    // 姓名简拼
        public static final String NICK_NAME_SIMPLE_SPELL = "nickNameSimpleSpell";    // 昵称简拼
        public static final String NICK_NAME_FULL_SPELL = "nickNameFullSpell";    // 昵称全拼
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer createTableSql = new StringBuffer();
        // Returns two statements joined by a semicolon: the table keyed by contactId, then a
        // non-unique index on userId. IF NOT EXISTS on both means a database that already has them
        // raises no error. Rows inserted without a value get state 1, usertype 1, isMobileVisible
        // and isoften -1, and 0 for the tag, flag, sort and time columns, while sex, visible and
        // the string columns stay NULL.
        createTableSql.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append(Columns.CONTACTID).append(" VARCHAR PRIMARY KEY,")
                .append(Columns.USERID).append(" VARCHAR,")
                .append(Columns.EMAIL).append(" VARCHAR,")
                .append(Columns.NAME).append(" VARCHAR,")
                .append(Columns.NICK).append(" VARCHAR,")
                .append(Columns.ICON).append(" VARCHAR,")
                .append(Columns.STATE).append(" INTEGER DEFAULT 1,")
                .append(Columns.DEPARTMENTID).append(" VARCHAR,")
                .append(Columns.POSITION).append(" VARCHAR,")
                .append(Columns.PHONE).append(" VARCHAR,")
                .append(Columns.SIGN).append(" VARCHAR ,")
                .append(Columns.OPT_TAG).append(" INTEGER DEFAULT 0,")
                .append(Columns.UPDE_TAG).append(" VARCHAR ,")
                .append(Columns.NICK_NAME).append(" VARCHAR ,")
                .append(Columns.MOBILE).append(" VARCHAR ,")
                .append(Columns.USERTYPE).append(" INTEGER DEFAULT 1 ,")
                .append(Columns.ISMOBILEVISIBLE).append(" INTEGER DEFAULT -1 ,")
                .append(Columns.ISOFTEN).append(" INTEGER DEFAULT -1,")
                .append(Columns.COUNTRY_CODE).append(" VARCHAR ,")
                .append(Columns.EXTFIELD).append(" VARCHAR ,")
                .append(Columns.SEX).append(" INTEGER ,")
                .append(Columns.TOP).append(" INTEGER DEFAULT 0 ,")
                .append(Columns.TOP_TIME).append(" VARCHAR ,")
                .append(Columns.GUID).append(" VARCHAR ,")
                .append(Columns.PBXUSRID).append(" VARCHAR ,")
                .append(Columns.PBXPHONE).append(" VARCHAR ,")
                .append(Columns.PBXEXTPHONE).append(" VARCHAR ,")
                .append(Columns.SORT).append(" INTEGER DEFAULT 0,")
                .append(Columns.JOBNO).append(" VARCHAR ,")
                .append(Columns.POSITION_FLAG).append(" INTEGER DEFAULT 0,")
                .append(Columns.SECURITY_LEVEL).append(" INTEGER DEFAULT 0,")
                .append(Columns.TEL).append(" VARCHAR,")
                .append(Columns.EXTPHONE).append(" VARCHAR,")
                .append(Columns.MANAGER_NAME).append(" VARCHAR,")
                .append(Columns.ECPACCOUNT).append(" VARCHAR,")
                .append(Columns.ECP_PHONE_CODE).append(" VARCHAR,")
                .append(Columns.MOBILE1).append(" VARCHAR,")
                .append(Columns.MOBILE2).append(" VARCHAR,")
                .append(Columns.OFFICEPHONE).append(" VARCHAR,")
                .append(Columns.MOBILEVPN).append(" VARCHAR,")
                .append(Columns.OFFICEVPN).append(" VARCHAR,")
                .append(Columns.OFFICEADDR).append(" VARCHAR,")
                .append(Columns.ISFRIEND).append(" INTEGER DEFAULT 0,")
                .append(Columns.CREATE_TIME).append(" INTEGER DEFAULT 0,")
                .append(Columns.COMPANY_ID).append(" VARCHAR,")
                .append(Columns.USER_COMPANY_ID).append(" VARCHAR,")
                .append(Columns.STAFF_CODE).append(" VARCHAR,")
                .append(Columns.IN_BLACKLIST).append(" INTEGER DEFAULT 0,")
                .append(Columns.NAME2).append(" VARCHAR,")
                .append(Columns.UPDATE_TIME).append(" INTEGER DEFAULT 0 ,")
                .append(Columns.NAME_FULL_SPELL).append(" VARCHAR,")
                .append(Columns.NAME_SIMPLE_SPELL).append(" VARCHAR,")
                .append(Columns.NICK_NAME_FULL_SPELL).append(" VARCHAR,")
                .append(Columns.NICK_NAME_SIMPLE_SPELL).append(" VARCHAR,")
                .append(Columns.EXTRA).append(" VARCHAR,")
                .append(Columns.VISIBLE).append(" INTEGER);")
                .append("CREATE INDEX IF NOT EXISTS idx_userId ON ").append(getName()).append(" (")
                .append(Columns.USERID).append(");");
        return createTableSql.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // newVersion is not read; oldVersion alone picks where the switch enters.
        LogHelper.logBaseDebug("contacttable::onupgrade ==" + oldVersion);
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // the freshly created table already holds every column
                try {
                    // This call is wrapped so that an exception is only logged and is never
                    // rethrown out of onUpgrade. The table and its index are run one by one.
                    execCreateTable(db);
                } catch (Exception e) {
                    LogHelper.logPlain(getName(), "" + e.getMessage());
                }
                break;
            // From here on there is no break, so each case runs into the next and applies every
            // later version's columns in order. From 14, all three groups run. From 15, the 15 and
            // 16 columns are added, then the two nick-name spelling columns. From 17, 18 or 19,
            // only the two nick-name spelling columns are added. From 20 or above, no case matches
            // and nothing runs.
            case 14:
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.TEL, "VARCHAR",
                        null);    // 联系人的固定电话
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.EXTPHONE,
                        "VARCHAR", null);    // 使用pbx座机时的分机号
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.MANAGER_NAME,
                        "VARCHAR", null);    // 上级领导名称
            case 15:
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.ECPACCOUNT,
                        "VARCHAR", null);
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.ECP_PHONE_CODE,
                        "VARCHAR", null);
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.MOBILE1,
                        "VARCHAR", null);            // 用户的mobile1字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.MOBILE2,
                        "VARCHAR", null);            // 用户的mobile2字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.OFFICEPHONE,
                        "VARCHAR", null);    // 用户的固定电话
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.MOBILEVPN,
                        "VARCHAR", null);
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.OFFICEVPN,
                        "VARCHAR", null);
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.OFFICEADDR,
                        "VARCHAR", null);
                // Existing rows in an upgraded table receive isFriend 1, while a table made by
                // createTable defaults the column to 0.
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.ISFRIEND,
                        "INTEGER", "1");            // 是否是好友，默认为1
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.EXTRA,
                        "VARCHAR", null);
            case 16:
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.NICK,
                        "VARCHAR", null);            // 新联系人字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.UPDATE_TIME,
                        "INTEGER", null); // 新联系人字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.NAME_FULL_SPELL,
                        "VARCHAR", null);            // 新联系人字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.NAME_SIMPLE_SPELL,
                        "VARCHAR", null);            // 新联系人字段
            case 17:
            case 18:
            case 19:
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.NICK_NAME_FULL_SPELL,
                        "VARCHAR", null);            // 新联系人字段
                AppDatabaseHelper.addColumnToTable(db, getName(), ContactTable.Columns.NICK_NAME_SIMPLE_SPELL,
                        "VARCHAR", null);            // 新联系人字段
        }
    }

    /**
     * Holds the same columns as selections minus phone, sign, OPT_TAG, UPDE_TAG and extField;
     * neither array lists extra.
     */
    public static String[] simpleSelections = new String[]{
            Columns.USERID, Columns.CONTACTID, Columns.EMAIL, Columns.NAME, Columns.NICK,
            Columns.ICON, Columns.STATE, Columns.NICK_NAME, Columns.ISOFTEN, Columns.ISMOBILEVISIBLE,
            Columns.MOBILE, Columns.DEPARTMENTID, Columns.TOP, Columns.TOP_TIME, Columns.COUNTRY_CODE,
            Columns.VISIBLE, Columns.POSITION, Columns.GUID, Columns.SEX, Columns.PBXUSRID, Columns.PBXPHONE,
            Columns.PBXEXTPHONE, Columns.SORT, Columns.JOBNO,
            Columns.POSITION_FLAG, Columns.SECURITY_LEVEL, Columns.TEL, Columns.EXTPHONE,
            Columns.MANAGER_NAME,
            Columns.ECPACCOUNT, Columns.ECP_PHONE_CODE, Columns.MOBILE1, Columns.MOBILE2,
            Columns.OFFICEPHONE, Columns.MOBILEVPN,
            Columns.OFFICEVPN, Columns.OFFICEADDR, Columns.ISFRIEND,
            Columns.CREATE_TIME, Columns.COMPANY_ID, Columns.USER_COMPANY_ID, Columns.USERTYPE,
            Columns.STAFF_CODE, Columns.IN_BLACKLIST, Columns.NAME2, Columns.UPDATE_TIME, Columns.NAME_FULL_SPELL,
            Columns.NAME_SIMPLE_SPELL, Columns.NICK_NAME_FULL_SPELL, Columns.NICK_NAME_SIMPLE_SPELL};

    /**
     * Used as a projection, the order here is the order of the cursor's column indexes, so
     * inserting a name shifts every index after it.
     */
    public static String[] selections = new String[]{
            Columns.USERID, Columns.CONTACTID, Columns.EMAIL, Columns.NAME, Columns.NICK,
            Columns.ICON, Columns.STATE, Columns.DEPARTMENTID, Columns.POSITION, Columns.PHONE,
            Columns.SIGN, Columns.USERTYPE, Columns.OPT_TAG, Columns.UPDE_TAG, Columns.MOBILE,
            Columns.ISMOBILEVISIBLE, Columns.NICK_NAME, Columns.ISOFTEN, Columns.TOP, Columns.TOP_TIME,
            Columns.EXTFIELD, Columns.SEX, Columns.VISIBLE, Columns.COUNTRY_CODE, Columns.GUID,
            Columns.PBXUSRID, Columns.PBXPHONE, Columns.PBXEXTPHONE, Columns.SORT,
            Columns.JOBNO, Columns.POSITION_FLAG, Columns.SECURITY_LEVEL, Columns.TEL, Columns.EXTPHONE,
            Columns.MANAGER_NAME,
            Columns.ECPACCOUNT, Columns.ECP_PHONE_CODE, Columns.MOBILE1, Columns.MOBILE2,
            Columns.OFFICEPHONE, Columns.MOBILEVPN,
            Columns.OFFICEVPN, Columns.OFFICEADDR, Columns.ISFRIEND, Columns.CREATE_TIME,
            Columns.COMPANY_ID, Columns.USER_COMPANY_ID, Columns.USERTYPE, Columns.STAFF_CODE, Columns.IN_BLACKLIST, Columns.NAME2, Columns.UPDATE_TIME, Columns.NAME_FULL_SPELL, Columns.NAME_SIMPLE_SPELL,
            Columns.NICK_NAME_SIMPLE_SPELL,
            Columns.NICK_NAME_FULL_SPELL};

    /**
     * Minimal projection with the two ids, state, department, visibility and guid.
     */
    public static String[] simpleColumn = new String[]{
            Columns.USERID, Columns.CONTACTID, Columns.STATE, Columns.DEPARTMENTID, Columns.VISIBLE, Columns.GUID};

    /**
     * Builds a full row from a local Contact, including contactId and departmentId. It marks the
     * row with OPT_TAG 1 and stamps UPDE_TAG with the current time.
     */
    public static ContentValues getContactAllContentValues(Contact contact) {
        ContentValues cv = new ContentValues();
        // userId and state are written only for a real user id. An empty id or "0" leaves both
        // keys out of the values, so an insert falls back to the column defaults: userId NULL and
        // state 1.
        if (!TextUtils.isEmpty(contact.getUserId()) && !"0".equals(contact.getUserId())) {
            cv.put(Columns.USERID, contact.getUserId());

            cv.put(Columns.STATE, contact.getState());
        }
        cv.put(Columns.EMAIL, contact.getEmail());
        cv.put(Columns.NAME, contact.getRealName());
        cv.put(Columns.NICK, contact.getNick());
        cv.put(Columns.ICON, contact.getIcon());
        cv.put(Columns.POSITION, contact.getPosition());
        cv.put(Columns.PHONE, contact.getMobile());
        cv.put(Columns.SIGN, contact.getSign());
        cv.put(Columns.USERTYPE, contact.getUserType());
        cv.put(Columns.OPT_TAG, 1);
        cv.put(Columns.UPDE_TAG, System.currentTimeMillis());
        cv.put(Columns.MOBILE, contact.getBindMobile());
        cv.put(Columns.ISMOBILEVISIBLE, contact.getIsMobileVisible());
        cv.put(Columns.CONTACTID, contact.getContactId());
        cv.put(Columns.DEPARTMENTID, contact.getDepartmentId());
        cv.put(Columns.COUNTRY_CODE, contact.getCountryCode());
        cv.put(Columns.EXTFIELD, contact.getExtField());
        cv.put(Columns.SEX, contact.getSex());
        cv.put(Columns.GUID, contact.getGuid());
        cv.put(Columns.PBXUSRID, contact.getPbxUserId());
        cv.put(Columns.PBXPHONE, contact.getPbxPhone());
        cv.put(Columns.PBXEXTPHONE, contact.getPbxExtPhone());
        cv.put(Columns.SORT, contact.getSort());

        cv.put(Columns.JOBNO, contact.getJobNo());
        cv.put(Columns.POSITION_FLAG, contact.getPositionFlag());
        cv.put(Columns.SECURITY_LEVEL, contact.getSecurityLevel());
        cv.put(Columns.TEL, contact.getTel());
        cv.put(Columns.EXTPHONE, contact.getExtPhone());
        cv.put(Columns.MANAGER_NAME, contact.getManagerName());
        cv.put(Columns.ECPACCOUNT, contact.getEcpaccount());
        cv.put(Columns.ECP_PHONE_CODE, contact.getEcpPhoneCode());
        cv.put(Columns.MOBILE1, contact.getMobile1());
        cv.put(Columns.MOBILE2, contact.getMobile2());
        cv.put(Columns.MOBILEVPN, contact.getMobileVpn());
        cv.put(Columns.OFFICEADDR, contact.getOfficeAddr());
        cv.put(Columns.OFFICEPHONE, contact.getOfficephone());
        cv.put(Columns.OFFICEVPN, contact.getOfficeVpn());
        cv.put(Columns.CREATE_TIME, contact.getCreateTime());
        cv.put(Columns.COMPANY_ID, contact.getCompanyId());
        cv.put(Columns.USER_COMPANY_ID, contact.getUserCompanyId());
        cv.put(Columns.STAFF_CODE, contact.getStaffCode());
        cv.put(Columns.IN_BLACKLIST, contact.getInBlackList());

        // Only the full spelling is upper-cased, so nameFullSpell is always upper case whatever
        // PinyinHelper returns, while the simple spelling is stored exactly as returned.
        cv.put(Columns.NAME_FULL_SPELL, PinyinHelper.getFullSpell(contact.getRealName()).toUpperCase());
        cv.put(Columns.NAME_SIMPLE_SPELL, PinyinHelper.getSimpleSpell(contact.getRealName()));
        // An empty or null nick writes empty strings instead of omitting the keys, so any
        // spellings left from an earlier nick in the row are replaced.
        if (!TextUtils.isEmpty(contact.getNick())) {
            cv.put(Columns.NICK_NAME_FULL_SPELL, PinyinHelper.getFullSpell(contact.getNick()).toUpperCase());
            cv.put(Columns.NICK_NAME_SIMPLE_SPELL, PinyinHelper.getSimpleSpell(contact.getNick()));
        } else {
            cv.put(Columns.NICK_NAME_FULL_SPELL, "");
            cv.put(Columns.NICK_NAME_SIMPLE_SPELL, "");
        }
        return cv;
    }

    /**
     * Matches getContactAllContentValues but sets no userId, state, contactId or departmentId.
     * Applying these values to a row leaves its identity, state and department as they were, so
     * the target row must come from the caller's selection.
     */
    public static ContentValues getContactContentValues(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.EMAIL, contact.getEmail());
        cv.put(Columns.NAME, contact.getRealName());
        cv.put(Columns.NICK, contact.getNick());
        cv.put(Columns.ICON, contact.getIcon());
        cv.put(Columns.POSITION, contact.getPosition());
        cv.put(Columns.PHONE, contact.getMobile());
        cv.put(Columns.SIGN, contact.getSign());
        cv.put(Columns.USERTYPE, contact.getUserType());
        cv.put(Columns.OPT_TAG, 1);
        cv.put(Columns.UPDE_TAG, System.currentTimeMillis());
        cv.put(Columns.MOBILE, contact.getBindMobile());
        cv.put(Columns.ISMOBILEVISIBLE, contact.getIsMobileVisible());

        cv.put(Columns.COUNTRY_CODE, contact.getCountryCode());
        cv.put(Columns.EXTFIELD, contact.getExtField());
        cv.put(Columns.SEX, contact.getSex());

        cv.put(Columns.GUID, contact.getGuid());
        cv.put(Columns.PBXUSRID, contact.getPbxUserId());
        cv.put(Columns.PBXPHONE, contact.getPbxPhone());
        cv.put(Columns.PBXEXTPHONE, contact.getPbxExtPhone());
        cv.put(Columns.SORT, contact.getSort());

        cv.put(Columns.JOBNO, contact.getJobNo());
        cv.put(Columns.POSITION_FLAG, contact.getPositionFlag());
        cv.put(Columns.SECURITY_LEVEL, contact.getSecurityLevel());
        cv.put(Columns.TEL, contact.getTel());
        cv.put(Columns.EXTPHONE, contact.getExtPhone());
        cv.put(Columns.MANAGER_NAME, contact.getManagerName());
        cv.put(Columns.ECPACCOUNT, contact.getEcpaccount());
        cv.put(Columns.ECP_PHONE_CODE, contact.getEcpPhoneCode());
        cv.put(Columns.MOBILE1, contact.getMobile1());
        cv.put(Columns.MOBILE2, contact.getMobile2());
        cv.put(Columns.MOBILEVPN, contact.getMobileVpn());
        cv.put(Columns.OFFICEADDR, contact.getOfficeAddr());
        cv.put(Columns.OFFICEPHONE, contact.getOfficephone());
        cv.put(Columns.OFFICEVPN, contact.getOfficeVpn());
        cv.put(Columns.CREATE_TIME, contact.getCreateTime());
        cv.put(Columns.COMPANY_ID, contact.getCompanyId());
        cv.put(Columns.USER_COMPANY_ID, contact.getUserCompanyId());
        cv.put(Columns.STAFF_CODE, contact.getStaffCode());
        cv.put(Columns.IN_BLACKLIST, contact.getInBlackList());

        cv.put(Columns.NAME_FULL_SPELL, PinyinHelper.getFullSpell(contact.getRealName()).toUpperCase());
        cv.put(Columns.NAME_SIMPLE_SPELL, PinyinHelper.getSimpleSpell(contact.getRealName()));
        if (!TextUtils.isEmpty(contact.getNick())) {
            cv.put(Columns.NICK_NAME_FULL_SPELL, PinyinHelper.getFullSpell(contact.getNick()).toUpperCase());
            cv.put(Columns.NICK_NAME_SIMPLE_SPELL, PinyinHelper.getSimpleSpell(contact.getNick()));
        } else {
            cv.put(Columns.NICK_NAME_FULL_SPELL, "");
            cv.put(Columns.NICK_NAME_SIMPLE_SPELL, "");
        }
        return cv;
    }

    /**
     * Fills the caller's ContentValues from one server contact entry, marks OPT_TAG 0 and returns
     * the same object. visible is written only when visibleIgnore is false.
     */
    public static ContentValues getContactInfoContentValues(ContentValues values,
                                                            ContactResInfo contactInfo, int visible, boolean visibleIgnore) {
        // Clearing first is what makes reuse across a batch correct. If the previous entry had
        // userId 42 and this one has "0", userId is skipped below and would otherwise carry 42
        // into this row.
        values.clear();
        values.put(Columns.CONTACTID, contactInfo.getC());
        values.put(Columns.DEPARTMENTID, contactInfo.getD());
        // Follows the same userId rule as getContactAllContentValues, but state is written
        // whatever the id.
        if (!TextUtils.isEmpty(contactInfo.getU()) && !"0".equals(contactInfo.getU())) {
            values.put(Columns.USERID, contactInfo.getU());
        }
        values.put(Columns.STATE, contactInfo.getS());

        values.put(Columns.OPT_TAG, 0);

        values.put(Columns.NAME, contactInfo.getN());
        values.put(Columns.NICK, contactInfo.getNk());
        values.put(Columns.EMAIL, contactInfo.getE());
        values.put(Columns.TOP, contactInfo.getP());
        values.put(Columns.TOP_TIME, contactInfo.getPt());

        values.put(Columns.ICON, contactInfo.getI());
        values.put(Columns.MOBILE, contactInfo.getB());
        values.put(Columns.COUNTRY_CODE, contactInfo.getA());
        // With visibleIgnore true the key is absent from the values, so the visible column is not
        // set by this row.
        if (!visibleIgnore) {
            values.put(Columns.VISIBLE, visible);
        }
        values.put(Columns.ISMOBILEVISIBLE, contactInfo.getV());
        values.put(Columns.PHONE, contactInfo.getM());
        values.put(Columns.GUID, contactInfo.getG());

        values.put(Columns.POSITION, contactInfo.getPos());
        // The list carries no sex (s is the state): the row, replaced whole, keeps the user info's.
        Contact stored = ContactTableHelper.getContactByCid(contactInfo.getC());
        // This is one table read per entry, keyed by contactId; an id not yet stored gives sex 0.
        values.put(Columns.SEX, stored == null ? 0 : stored.getSex());

        values.put(Columns.PBXUSRID, contactInfo.getPbxU());
        values.put(Columns.PBXPHONE, contactInfo.getPbxPhone());
        values.put(Columns.PBXEXTPHONE, contactInfo.getPbxExtPhone());

        values.put(Columns.JOBNO, contactInfo.getJ());
        values.put(Columns.POSITION_FLAG, contactInfo.getPf());
        values.put(Columns.SECURITY_LEVEL, contactInfo.getSl());
        values.put(Columns.ECPACCOUNT, contactInfo.getEcp());
        values.put(Columns.ECP_PHONE_CODE, contactInfo.getEp());
        values.put(Columns.MOBILE1, contactInfo.getM1());
        values.put(Columns.MOBILE2, contactInfo.getM2());
        values.put(Columns.MOBILEVPN, contactInfo.getMv());
        values.put(Columns.OFFICEADDR, contactInfo.getOa());
        values.put(Columns.OFFICEPHONE, contactInfo.getOp());
        values.put(Columns.OFFICEVPN, contactInfo.getOv());
        values.put(Columns.CREATE_TIME, contactInfo.getCt());
        values.put(Columns.COMPANY_ID, contactInfo.getCi());
        values.put(Columns.USER_COMPANY_ID, contactInfo.getUc());
        values.put(Columns.SORT, contactInfo.getO());
        values.put(Columns.STAFF_CODE, contactInfo.getSc());
        values.put(Columns.IN_BLACKLIST, contactInfo.getBs());
        // Only this builder writes updateTime.
        values.put(Columns.UPDATE_TIME, contactInfo.getUpdateTime());
        // Uses the same spelling rules as the Contact builders: the full spelling is upper-cased,
        // and an empty nick gets empty strings.
        values.put(Columns.NAME_FULL_SPELL, PinyinHelper.getFullSpell(contactInfo.getN())
                .toUpperCase());
        values.put(Columns.NAME_SIMPLE_SPELL,
                PinyinHelper.getSimpleSpell(contactInfo.getN()));

        if (!TextUtils.isEmpty(contactInfo.getNk())) {
            values.put(Columns.NICK_NAME_FULL_SPELL,
                    PinyinHelper.getFullSpell(contactInfo.getNk()).toUpperCase());
            values.put(Columns.NICK_NAME_SIMPLE_SPELL,
                    PinyinHelper.getSimpleSpell(contactInfo.getNk()));
        } else {
            values.put(Columns.NICK_NAME_FULL_SPELL, "");
            values.put(Columns.NICK_NAME_SIMPLE_SPELL, "");
        }
        return values;
    }

    /**
     * Builds a minimal row for a contact known only by user id. The row holds the name (in name2),
     * nick, icon and state, plus a contactId and guid taken from the cache or made up.
     */
    public static ContentValues getSimpleContactAllContentValues(Contact contact) {
        ContentValues values = new ContentValues();
        values.put(Columns.USERID, contact.getUserId());
        // Looks the user up in the in-memory ContactsDataCache to reuse a contactId and guid it
        // already holds.
        Contact callBack = ContactsDataCache.getInstance().getContactByUid(contact.getUserId());
        if (callBack != null) {
            // contactId is the primary key, so a missing one is replaced by a placeholder built
            // from the user id. For user 123 this gives contactId "cid#123" and guid "gid#123",
            // and the same user id always yields the same placeholder.
            if (TextUtils.isEmpty(callBack.getContactId())) {
                values.put(Columns.CONTACTID, "cid#" + contact.getUserId());
            } else {
                values.put(Columns.CONTACTID, callBack.getContactId());
            }
            if (TextUtils.isEmpty(callBack.getGuid())) {
                values.put(Columns.GUID, "gid#" + contact.getUserId());
            } else {
                values.put(Columns.GUID, callBack.getGuid());
            }
        } else {
            // When the user is not in the cache, both ids are placeholders.
            values.put(Columns.CONTACTID, "cid#" + contact.getUserId());
            values.put(Columns.GUID, "gid#" + contact.getUserId());
        }
        values.put(Columns.NAME2, contact.getName());
        values.put(Columns.NICK, contact.getNick());
        values.put(Columns.ICON, contact.getIcon());
        values.put(Columns.STATE, contact.getState());
        return values;
    }

    /**
     * Reuses and clears the caller's values like getContactInfoContentValues, then sets userId,
     * usertype and OPT_TAG 0.
     */
    public static ContentValues getUserInfoContentValues(ContentValues values,
                                                         UserResInfo userInfo) {
        values.clear();
        values.put(Columns.USERID, userInfo.getI());
        // Status values 1 and 5 leave the state key out, so writing these values does not set
        // state; any other value, for example 3, is stored as is.
        if (!(userInfo.getS() == 1 || userInfo.getS() == 5)) {
            values.put(Columns.STATE, userInfo.getS());
        }
        values.put(Columns.USERTYPE, userInfo.getU());
        values.put(Columns.OPT_TAG, 0);
        return values;
    }
}
