package im.yixin.b.qiye.module.cloudstorage;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

/** Holds the file a move is working on while the folder picker is open (a save has none). */
public class CloudContext {
    private static final CloudContext INSTANCE = new CloudContext();

    private FileMetaData actionFile;

    public static CloudContext getInstance() {
        return INSTANCE;
    }

    /** Forgets the pending file (on logout). */
    public static void reset() {
        INSTANCE.actionFile = null;
    }

    public FileMetaData getActionFile() {
        return actionFile;
    }

    public void setActionFile(FileMetaData actionFile) {
        this.actionFile = actionFile;
    }
}
