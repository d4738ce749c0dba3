package im.yixin.b.qiye.module.contact.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Callback for taps on buttons inside a contact row, such as call or message. It is separate from
 * the whole-row click.
 */
public interface OnItemChildClickListener {
    /**
     * callback method to be invoked when an item in this contact view has
     * been clicked
     *
     * @param view The view within the contact view that was clicked
     * @param position The position of the view in the adapter.
     * @param data The data bound to the selected item.
     */
    void onItemChildClick(@NonNull View view, int position, Object data);
}
