/*
 * Called with three int option values when the selection changes.
 */
package listeners;

public interface OnOptionsSelectChangedListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
