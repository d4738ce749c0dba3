/*
 * Holds one attachment file for the attachment screen. It can be filled field by field through the
 * setters, or in one go from a FileAttachmentBean through init. contentType has only a setter and
 * mid has only a getter, so nothing in this class ever assigns mid.
 */
package im.yixin.b.qiye.module.work.email.attachment;

import im.yixin.b.qiye.module.session.model.FileAttachmentBean;

import java.io.Serializable;

/**
 * A file shown in the attachment screen: where it lies locally, where it comes from, its name,
 * extension and size; mid names a mail it belongs to, extra is what the opener attached.
 */
public class EmailAttachment implements Serializable {
    private String path;
    private String url;
    private String displayName;
    private String extension;
    private long size;
    private String contentType;
    private String mid;
    /**
     * extra is a plain Object, so serializing the attachment fails with NotSerializableException
     * unless whatever is stored here is itself Serializable.
     */
    private Object extra;

    /**
     * Copies path, url, name, extension and size from the bean, overwriting those fields; mid,
     * contentType and extra keep their values. bean must not be null.
     */
    public void init(FileAttachmentBean bean) {
        path = bean.getPath();
        url = bean.getUrl();
        displayName = bean.getName();
        extension = bean.getExt();
        size = bean.getSize();
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    public String getMid() {
        return mid;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
