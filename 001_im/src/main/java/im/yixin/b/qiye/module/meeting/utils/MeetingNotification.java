package im.yixin.b.qiye.module.meeting.utils;

import java.io.Serializable;

/**
 * Server push 4023 about a video meeting; type 2 means it passed its longest single duration and ended.
 */
public class MeetingNotification implements Serializable {
    public int type;

    public MeetingNotification() {
    }
}
