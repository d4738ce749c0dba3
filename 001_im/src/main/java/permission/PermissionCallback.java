package permission;

/** Outcome of a system permission request handled by PermissionHelper. */
public interface PermissionCallback {
    void onPermissionAllowed();

    void onPermissionDenied();
}
