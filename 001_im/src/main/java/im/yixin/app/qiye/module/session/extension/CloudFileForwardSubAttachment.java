/*
 * Adds nothing to its parent and only forwards the caller's type number.
 */
package im.yixin.app.qiye.module.session.extension;

/**
 * 数据与 CloudFileForwardBaseAttachment 相同，只是类型不同
 */
public class CloudFileForwardSubAttachment extends CloudFileForwardBaseAttachment {
    public CloudFileForwardSubAttachment(int type) {
        super(type);
    }

}
