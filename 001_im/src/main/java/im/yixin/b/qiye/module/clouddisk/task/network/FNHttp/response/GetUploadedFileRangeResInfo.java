package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import java.io.Serializable;

/** The byte ranges of a file the server already holds. */
public class GetUploadedFileRangeResInfo implements Serializable {
    private String range;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
