package download;

import java.util.HashMap;
import java.util.Map;

import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;

/**
 * One download task per attachment URL, kept while the app runs so a reopened screen finds the
 * task still running.
 */
public class AttachmentTaskManager {
    private static Map<String, AttachmentTask> tasks;

    public static synchronized void init() {
        if (tasks == null) tasks = new HashMap<>();
    }

    public static synchronized AttachmentTask getTask(EmailAttachment attachment) {
        init();
        AttachmentTask task = tasks.get(attachment.getUrl());
        if (task == null || task.getState() == TaskStatus.TASK_CANCELLED) {
            task = new AttachmentTask(attachment);
            tasks.put(attachment.getUrl(), task);
        }
        return task;
    }

    public static synchronized void cancelTask(EmailAttachment attachment) {
        init();
        AttachmentTask task = tasks.remove(attachment.getUrl());
        if (task != null) task.cancel();
    }
}
