/*
 * Shows a quick-dial row in the global search list that offers to call the number being searched.
 * refresh writes the prompt and number and wires the button to makeCall, which hides the search
 * keyboard and opens a bottom call menu. The chosen menu entry comes back through onClick. The
 * activity found in makeCall is kept in a field because onClick needs it later to start a SIP
 * call.
 */
package contactholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.service.sip.SipPluginHelper;

import audio.CallDialogHelper;
import audio.KeyboardUtils;

import im.yixin.b.qiye.module.contact.item.ContactItem2;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.GlobalSearchAdapter;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.R;

/**
 * 快速打电话
 */
public class QuickMakeCallViewHolder extends BaseContactViewHolder<ContactItem2> implements CallDialogFragment.MenuClickListener {
    private TextView numberView;
    private View actionView;
    private TActionBarActivity activity;

    private void onCallClick(final ContactDataAdapter adapter, final ContactItem2 item, View v) {
        makeCall(adapter, item.getNumber());
    }

    private void makeCall(final ContactDataAdapter adapter, String number) {
        if (!TextUtils.isEmpty(number)) {
            // Calls only proceed when the row sits in a GlobalSearchAdapter that has an activity;
            // from any other adapter the tap does nothing.
            if (adapter == null || !(adapter instanceof GlobalSearchAdapter)) {
                return;
            }
            GlobalSearchAdapter globalSearchAdapter = (GlobalSearchAdapter)adapter;
            if (globalSearchAdapter.getActivity() == null) {
                return;
            }
            activity = globalSearchAdapter.getActivity();
            if (activity instanceof GlobalSearchActivity) {
                KeyboardUtils.hideKeyboard(globalSearchAdapter.getActivity(), ((GlobalSearchActivity)activity).getSearchEditText());
            }
            if (isCallDisabled()) {
                return;
            }

            CallDialogFragment fragment = CallDialogFragment.newInstance(CallDialogHelper.buildPhoneCallOptions(number), this);
            if (!fragment.isAdded()) {
                fragment.show(activity.getSupportFragmentManager(), "bottom_dialog");
            }
        }
    }

    @Override
    public void refresh(final ContactDataAdapter adapter, int position, final ContactItem2 item) {
        if (item == null) {
            return;
        }
        numberView.setText(AppCache.getString(R.string.searching_1));
        numberView.append(item.getNumber());
        actionView.setOnClickListener(v -> onCallClick(adapter, item, v));
    }

    /**
     * Hook for subclasses. It is checked both before the menu is shown and again when a menu entry
     * is chosen.
     */
    protected boolean isCallDisabled() {
        return false;
    }

    protected int getLayoutId() {
        return R.layout.search_quick_make_call_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout attributes are not turned into layout
        // params here.
        View view = inflater.inflate(getLayoutId(), null);
        actionView = view.findViewById(R.id.btn_quick_make_call);
        numberView = (TextView) view.findViewById(R.id.make_call_text);
        return view;
    }

    @Override
    public void onClick(int view_id, CallDialogFragment.MenuItem2 item) {
        // Menu entry 0 places a SIP call through the activity saved by makeCall, using the entry's
        // tag and detail. Entry 1 passes the tag to CallDialogHelper.dialNumber. Any other id does
        // nothing.
        if (view_id == 0) {
            if (isCallDisabled()) {
                return;
            }
            SipPluginHelper.doMakeCall(activity, item.tag, null, item.detail);
        } else if (view_id == 1) {
            CallDialogHelper.dialNumber(item.tag);
        }
    }
}
