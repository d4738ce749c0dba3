/*
 * Called with three int option values and a View on selection.
 */
package listeners;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View v);
}
