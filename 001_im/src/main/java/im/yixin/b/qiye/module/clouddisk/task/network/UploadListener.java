package im.yixin.b.qiye.module.clouddisk.task.network;

/** Told how many more bytes of an upload went out. */
public interface UploadListener {
    void onUploaded(long uploadSize);
}
