package im.yixin.b.qiye.module.cloudstorage.model;

/** A row of a folder's permission list: a contact or a department with its role. */
public interface PermItem {
    long getId();

    String getGuid();

    long getFileId();

    String getName();

    int getRole();

    boolean isInvalid();

    boolean isContact();

    String getDepartId();

    String getDepartName();
}
