/*
 * Shared string keys for Intent extras, so the sending and receiving screens put and read values
 * under the same names.
 */
package im.yixin.b.qiye.model.common;

public interface IntentExtraKey {
    String KEY_BROWSER_MODE = "browser_mode";
    String KEY_FILE = "file";
    String KEY_DISKTYPE = "disktype";
    String KEY_DIRECTORYID = "directoryid";
    String KEY_LOCATION_PATH = "location_path";
    String KEY_REQUEST_CODE = "request_code";
    String KEY_DIRNAME = "dirname";
    String KEY_ID = "key_id";
    String KEY_SELECTED = "selected";
    String KEY_SERVICE = "key_service";
}
