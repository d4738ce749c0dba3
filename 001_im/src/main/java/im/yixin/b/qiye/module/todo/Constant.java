package im.yixin.b.qiye.module.todo;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class Constant {
    public static final int MAX_INPUT_CONTENT_SIZE = 1000;
    public static final int MAX_INPUT_REMARK_SIZE = 500;
    public static final int TASK_CONTENT_TYPE_TEXT = 1;
    public static final int TASK_CONTENT_TYPE_VOICE = 2;

    public static final int ALLOW = 1;
    public static final int DISALLOW = 2;

    public static final int TASK_STATE_NORMAL = 1;
    public static final int TASK_STATE_DELETE = 2;
    public static final int TASK_STATE_REMIND_NORMAL = 3;//提醒

    public static final int FILTER_STATUS_ALL = 0;
    public static final int FILTER_STATUS_PROCESS = 1;
    public static final int FILTER_STATUS_COMPLETED = 2;

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MID = 2;
    public static final int PRIORITY_HIGH = 3;
    /**
     * Priority rises with the number from LOW 1 to HIGH 3, and 0 means no priority, so numeric
     * sorting puts unprioritised tasks first.
     */
    public static final int PRIORITY_NO = 0;

    /**
     * Positive label ids 1 to 4 name dispatch and ownership groups; completed uses a negative id
     * alongside the date filters below.
     */
    public static final long LABEL_ID_DISPATCH_TO_MYSELF = 1L;
    public static final long LABEL_ID_DISPATCH_FROM_ME = 2L;
    public static final long LABEL_ID_MY_TASK = 3L;
    public static final long LABEL_ID_COPY_TO_ME = 4L;
    public static final long LABEL_ID_COMPLETED = -5L;

    /**
     * Negative ids -1 to -5 are built-in filters and must not clash with the positive ids above.
     */
    public static final long LABEL_ID_OUTOFDATE = -2L;
    public static final long LABEL_ID_TODAY = -3L;
    public static final long LABEL_ID_IN7DAYS = -4L;
    public static final long LABEL_ID_ALL = -1L;

    /**
     * Resolved once at class load, not on each use, so a later locale change leaves these values
     * unchanged.
     */
    public static final String OutOfDate = AppCache.getString(R.string.auto_gen_stringid820); //已过期
    public static final String Today = AppCache.getString(R.string.today); //今天
    public static final String In7Days = AppCache.getString(R.string.auto_gen_stringid821); //最近7日
    public static final String Future = AppCache.getString(R.string.auto_gen_stringid822); //以后
    public static final String NoDate = AppCache.getString(R.string.auto_gen_stringid823); //无日期
    public static final String NoLabel = AppCache.getString(R.string.auto_gen_stringid351);

    /**
     * request codes
     */
    public static final int REQCODE_SELECT_LABEL = 1;
    public static final int REQCODE_ADDLABEL = 2;
    public static final int REQCODE_SELECT_RECEIVER = 3;
    public static final int REQCODE_SELECT_COPYER = 4;
    public static final int REQCODE_VIEW_COPYER = 5;
    public static final int REQCODE_VIEW_RECEIVERS = 6;
    public static final int REQCODE_EDIT_TASK = 7;
    public static final int REQCODE_ADD_SUB_TASK = 8;
    public static final int REQCODE_Edit_SUB_TASK = 9;
    /**
     * Each request code must stay distinct for a result to be routed to the right handler; 16 sits
     * apart from the sequence 1 to 9.
     */
    public static final int REQCODE_Edit_Detail_TASK = 16; //编辑主任务

    /**
     * intent extras
     */
    public static final String EXTRA_LABEL = "label";
    /**
     * Keys shared by the sender and receiver of an intent; both sides must use the same string.
     */
    public static final String EXTRA_LABEL_ID = "label_id";
    public static final String EXTRA_RECEIVERS = "receivers";
    public static final String EXTRA_RECEIVERS_DONE = "receivers_done";
    public static final String EXTRA_COPYERS = "copyers";
    public static final String EXTRA_PARENT_ID = "parent_id";
    public static final String EXTRA_TASK = "task";
    public static final String EXTRA_ADD_TRACK = "add_track";
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_From_Detail = "from_detail";
    public static final String EXTRA_IS_SUB_TASK = "is_sub_task";

    /**
     * message types
     */
    public static final int MSG_REFRESH_TASKS = 1;
    public static final int MSG_REFRESH_LABELS = 2;

    /**
     * Separate from the message types above even though both use the value 1.
     */
    public static final int TYPE_NOTIFY = 1;//系统通知
}
