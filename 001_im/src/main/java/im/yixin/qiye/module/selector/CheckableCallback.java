/*
 * Lets a selector row set its check state and read it back as an int.
 */
package im.yixin.qiye.module.selector;

public interface CheckableCallback {
    void setChecked(boolean isChecked);

    int getCheckState();
}
