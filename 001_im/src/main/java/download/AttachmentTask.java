package download;

import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;

/**
 * Downloads one mail attachment to its local path through DownloadManager and reports the
 * progress to the screen that currently shows it (the callback can be swapped while it runs).
 */
public class AttachmentTask implements DownloadItem, DownloadCallback<AttachmentTask>, DownloadProgressListener<AttachmentTask> {
    private final EmailAttachment attachment;
    private volatile TaskStatus state = TaskStatus.TASK_IDLE;
    private TaskCallback callback;

    AttachmentTask(EmailAttachment attachment) {
        this.attachment = attachment;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public TaskStatus getState() {
        return state;
    }

    public void setState(TaskStatus state) {
        this.state = state;
        notify(state);
    }

    public void start() {
        DownloadManager.getInstance().download(this, this, this);
    }

    /** Shown again by a new screen: restart the bar from zero until the next progress report. */
    public void resume() {
        notify(TaskStatus.TASK_RUNNING, 0L, attachment.getSize());
    }

    public void cancel() {
        DownloadManager.getInstance().cancel(getRemoteUrl());
        state = TaskStatus.TASK_CANCELLED;
    }

    @Override
    public String getRemoteUrl() {
        return attachment.getUrl();
    }

    @Override
    public String getLocalUrl() {
        return attachment.getPath();
    }

    @Override
    public long getSize() {
        return attachment.getSize();
    }

    @Override
    public void onProgressUpdate(AttachmentTask item, long progress, long size) {
        state = TaskStatus.TASK_RUNNING;
        notify(TaskStatus.TASK_RUNNING, progress, size);
    }

    @Override
    public void onSuccess(AttachmentTask item) {
        setState(TaskStatus.TASK_COMPLETE);
    }

    @Override
    public void onFailed(String reason) {
        setState(TaskStatus.TASK_FAILED);
    }

    private void notify(TaskStatus status, Object... args) {
        if (callback != null) callback.onTransferStateChanged(status, args);
    }
}
