package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request;

import java.io.Serializable;

/** Base of the cloud-disk request bodies (sent as JSON). */
public class CloudDiskReqInfo implements Serializable {
}
