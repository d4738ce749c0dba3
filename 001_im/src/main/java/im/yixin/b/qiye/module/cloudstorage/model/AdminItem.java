package im.yixin.b.qiye.module.cloudstorage.model;

/** A row of the storage admin list. */
public interface AdminItem {
    String getDepartName();

    String getGuid();

    String getName();

    long getPermId();

    boolean isAccountInvalid();
}
