package im.yixin.b.qiye.model.dao.preferences;

/**
 * The value type of a stored preference.
 */
public enum FNPreferenceType {
    INT, FLOAT, LONG, BOOLEAN, STRING
}
