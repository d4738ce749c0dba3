/*
 * Binds the "select all" row of the selector to a CheckableCallback. refresh reads the callback's
 * check state to set the row's visibility, enabled flag and tick, and tapping the row reports back
 * through setChecked. The callback and state are cached at refresh, so onClick relies on refresh
 * having run for this row. inflate registers the holder itself as the row's click listener.
 */
package app.contact.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.qiye.module.selector.CheckableCallback;
import im.yixin.qiye.R;

public class SelectAllHolder extends BaseContactViewHolder<CallbackContactItem> implements View.OnClickListener {

    private ImageView selectImage;

    private CheckableCallback callback;

    /**
     * The check state last read from the callback. A value outside 0 to 3 matches no branch, so
     * the views keep whatever they showed before.
     */
    private int selectState;

    private View fullBottomDivider;
    protected View bottomDivider;

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int i, CallbackContactItem item) {
        callback = item.getCallback();
        selectState = callback.getCheckState();
        if (selectState == 0)//空，不显示
        {
            // Hiding the row leaves its enabled flag and the tick image unchanged.
            getView().setVisibility(View.GONE);
        } else if (selectState == 1) //置灰，不可点击
        {
            selectImage.setSelected(false);
            selectImage.setEnabled(false);
            getView().setVisibility(View.VISIBLE);
            getView().setEnabled(false);

        } else if (selectState
                == 2)  //打勾
        {
            selectImage.setEnabled(true);
            selectImage.setSelected(true);
            getView().setVisibility(View.VISIBLE);
            getView().setEnabled(true);
        } else if (selectState
                == 3)  //全选
        {
            selectImage.setEnabled(true);
            selectImage.setSelected(false);
            getView().setVisibility(View.VISIBLE);
            getView().setEnabled(true);
        }
        refreDivider(contactAdapter, i);

    }

    /**
     * Both dividers are hidden in every state, so this row never draws a bottom line.
     */
    private void refreDivider(ContactDataAdapter contactAdapter, int i) {
        fullBottomDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);

    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.selector_all_select, null);
        view.setOnClickListener(this);
        selectImage = (ImageView) view.findViewById(R.id.imgSelect);
        fullBottomDivider = view.findViewById(R.id.bottomLine_full);
        bottomDivider = view.findViewById(R.id.bottomLine);
        return view;
    }

    /**
     * Passes true only when the state is 3, so a tap in state 2 passes false. State 1 disables the
     * row, which keeps taps from reaching this method.
     */
    @Override
    public void onClick(View v) {
        callback.setChecked(selectState == 3);
    }
}
